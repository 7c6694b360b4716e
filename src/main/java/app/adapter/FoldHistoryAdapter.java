/*
 * Builds one row per played fold from a GameContext and colours each seat's card cell. The
 * constructor reads the turned card, play direction and mode from the context. For modes 1, 0, 11
 * and 5 it also parses each seat's hand from the hand history. getView looks up the fold at the
 * same position, shades the row and sets cell backgrounds from the row's "noarrow" value. In those
 * modes it then overrides the four seat cells. The context is held weakly and fetched again on
 * each getView.
 */
package app.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;

import app.jallalor.advice.AuctionAdvisor;
import app.compat.ViewCompatHelper;

import com.valtavik.jallalor.ctrl.AbstractPlayerCtrl;
import com.valtavik.jallalor.model.Card;
import com.valtavik.jallalor.model.FoldHistory;
import com.valtavik.jallalor.model.GameContext;
import com.jallalor.base.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Map;

public final class FoldHistoryAdapter extends SimpleAdapter
{
	/**
	 * Held weakly so the adapter does not keep the GameContext reachable; once it is cleared,
	 * getView returns rows with only SimpleAdapter's binding.
	 */
	public final WeakReference historyRef;
	public int gameMode;
	/**
	 * The context's turned card; a seat cell whose played card equals it is coloured red.
	 */
	public Card currentPlayer;
	
	/**
	 * Hands parsed in the constructor: first for north, second for south, third for east, fourth
	 * for west. Each stays null when the mode skips parsing or its parse fails, and a null hand
	 * skips the first-hand colour for that seat.
	 */
	public ArrayList firstSeatHand;
	public ArrayList secondSeatHand;
	public ArrayList thirdSeatHand;
	public ArrayList fourthSeatHand;
	
	/**
	 * Decides which of children 2 and 4 shows west and which shows east.
	 */
	public boolean clockWise;
	
	public final int firstHandColor;
	public final int redColor;
	public final int blackColor;
	public final int lightGreyColor;
	
	
	public FoldHistoryAdapter(Context context, GameContext history, ArrayList<Map<String,?>> data, int resource, String[] from, int[] to) 
	{
		super(context, data, resource, from, to);
		
		this.historyRef = new WeakReference(history);
		
		if (history != null)
		{
			currentPlayer = history.turnedCard;
			clockWise = history.getGameRules().isPlayClockWise();
			this.gameMode = history.getJallalorThreshold();
			
			// first-hand highlighting applies only to these game modes
			if (gameMode == 1 || gameMode == 0 || gameMode == 11 || gameMode == 5) 
			{
				// Parses run in order, so a failure keeps the hands already assigned and leaves
				// the later ones null; the warning is logged and construction carries on.
				try 
				{
					firstSeatHand = AuctionAdvisor.parseHand(history.getHandHistory().toString(), 5, ((AbstractPlayerCtrl)history.getNorthPlayerCtrl()).getPlayer().getName());
					secondSeatHand = AuctionAdvisor.parseHand(history.getHandHistory().toString(), 5, ((AbstractPlayerCtrl)history.getSouthPlayerCtrl()).getPlayer().getName());
					thirdSeatHand = AuctionAdvisor.parseHand(history.getHandHistory().toString(), 5, ((AbstractPlayerCtrl)history.getEastPlayerCtrl()).getPlayer().getName());
					fourthSeatHand = AuctionAdvisor.parseHand(history.getHandHistory().toString(), 5, ((AbstractPlayerCtrl)history.getWestPlayerCtrl()).getPlayer().getName());
				} 
				catch (Exception e) 
				{
					Log.w("FoldHistory", "Cannot create hand history : "+e.getMessage());
				}
			}
		}
		
		
		
		firstHandColor = ViewCompatHelper.getColorCompat(context, R.color.firstHandBlue);
		redColor = ViewCompatHelper.getColorCompat(context, R.color.red);
		blackColor = ViewCompatHelper.getColorCompat(context, R.color.Black);
		lightGreyColor = ViewCompatHelper.getColorCompat(context, R.color.lightGrey);

	}
	
	@Override
	public final boolean areAllItemsEnabled()
	{
		return false;
	}
	
	@Override
	public final View getView(int position, View convertView, ViewGroup parent)
	{
		LinearLayout layout = (LinearLayout) super.getView(position, convertView, parent);
		
		try 
		{
			GameContext history = (GameContext) historyRef.get();
			if (history == null)
				return layout;
			
			// History entries must stay in the same order as the adapter's data; an index out of
			// range or an entry of the wrong type throws and is caught below.
			FoldHistory foldHistory = (FoldHistory) history.getHistory().get(position);
			
			// Fold numbers (position + 1) alternate the row shade: even numbers give light grey, odd numbers give
			// black.
			layout.setBackgroundColor((position + 1) % 2 == 0 ? lightGreyColor : blackColor);
			
			@SuppressWarnings("unchecked")
			Map<String,String> data = (Map) getItem(position);
			int childCount = layout.getChildCount();
			// Child 0 is skipped. For noarrow "2", child 3 (i - 1 == 2) gets no background and
			// children 1, 2 and 4 get the clockwise background. A missing or non-numeric value
			// throws NumberFormatException, which is caught below.
			for (int i=1; i < childCount; i++)
			{
				if (Integer.valueOf(data.get("noarrow")).intValue() != i-1)
				{
					View v = layout.getChildAt(i);
					ViewCompatHelper.setBackgroundCompat(v, ViewCompatHelper.getDrawableCompat(layout.getContext(), R.drawable.fold_history_clockwise_background));
				}
				else
				{
					ViewCompatHelper.setBackgroundCompat(layout.getChildAt(i), null);
				}
			}
			
			// Runs after the noarrow loop, so it overrides the backgrounds of children 1 to 4. Red
			// marks the turned card, the first-hand colour marks a card not in that seat's parsed
			// hand, and otherwise there is no background.
			if (gameMode == 1 || gameMode == 0 || gameMode == 11 || gameMode == 5)
			{
				if (currentPlayer != null && currentPlayer.equals(foldHistory.getNorthPlay().card))
				{
					layout.getChildAt(1).setBackgroundColor(redColor);
				}
				else if (firstSeatHand != null && !firstSeatHand.contains(foldHistory.getNorthPlay().card))
				{
					layout.getChildAt(1).setBackgroundColor(firstHandColor);
				}
				else
				{
					ViewCompatHelper.setBackgroundCompat(layout.getChildAt(1), null);
				}
				
				if (currentPlayer != null && currentPlayer.equals(foldHistory.getSouthPlay().card))
				{
					layout.getChildAt(3).setBackgroundColor(redColor);
				}
				else if (secondSeatHand != null && !secondSeatHand.contains(foldHistory.getSouthPlay().card))
				{
					layout.getChildAt(3).setBackgroundColor(firstHandColor);
				}
				else
				{
					ViewCompatHelper.setBackgroundCompat(layout.getChildAt(3), null);
				}
				
				int clockWisePos;
				int antiClockWisePos;
				// Clockwise puts west at child 4 and east at child 2; anticlockwise swaps them.
				if (clockWise)
				{
					clockWisePos = 4;
					antiClockWisePos = 2;
				}
				else
				{
					clockWisePos = 2;
					antiClockWisePos = 4;
				}
				
				if (currentPlayer != null && currentPlayer.equals(foldHistory.getWestPlay().card))
				{
					layout.getChildAt(clockWisePos).setBackgroundColor(redColor);
				}
				else if (fourthSeatHand != null && !fourthSeatHand.contains(foldHistory.getWestPlay().card))
				{
					layout.getChildAt(clockWisePos).setBackgroundColor(firstHandColor);
				}
				else
				{
					ViewCompatHelper.setBackgroundCompat(layout.getChildAt(clockWisePos), null);
				}
				
				if (currentPlayer != null && currentPlayer.equals(foldHistory.getEastPlay().card))
				{
					layout.getChildAt(antiClockWisePos).setBackgroundColor(redColor);
				}
				else if (thirdSeatHand != null && !thirdSeatHand.contains(foldHistory.getEastPlay().card))
				{
					layout.getChildAt(antiClockWisePos).setBackgroundColor(firstHandColor);
				}
				else
				{
					ViewCompatHelper.setBackgroundCompat(layout.getChildAt(antiClockWisePos), null);
				}
			}

		} 
		catch (Exception e) 
		{
			// Any failure stops the styling part way, and the row is still returned.
			Log.e("FoldHistory", "Error creating list content", e);
		}
		
		return layout;
	}
}
