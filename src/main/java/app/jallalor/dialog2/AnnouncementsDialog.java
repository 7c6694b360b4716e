/*
 * Fills R.id.announcementTable with one horizontal row of card images per listed announcement,
 * each row preceded by a checkbox when editable. populate puts the player's bid in the title,
 * computes one card size shared by every image, adds the rows, grows the table height and wires
 * the validate button. Pressing that button calls tryStart and then closes the dialog through the
 * base dismiss.
 */
package app.jallalor.dialog2;

import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.compat.ViewCompatHelper;
import app.jallalor.ui2.JallalorGameView;
import app.jallalor.ui2.JallalorUtils;
import com.valtavik.jallalor.ctrl.PlayerController;
import com.valtavik.jallalor.model.Announcement;
import com.valtavik.jallalor.model.Card;
import com.jallalor.base.R;

import java.util.List;

/**
 * Lists announcements as rows of card images. When editable, each row starts with a box, checked
 * unless the announcement is cancelled, wired to an AnnouncementToggleListener.
 */
public abstract class AnnouncementsDialog extends JallalorDialog implements View.OnClickListener {
	
	public final List<Announcement> announcements;
	/**
	 * When true, rows get a checkbox, cancelled announcements are listed too, and the horizontal
	 * margin grows from 35 to 55.
	 */
	public final boolean editable;
	public final PlayerController player;

	public AnnouncementsDialog(JallalorGameView parent, PlayerController player, List<Announcement> announcements, boolean editable) {
		super(parent, R.layout.ingame_dialog_announcements, 0);
		
		this.announcements = announcements;
		this.player = player;
		this.editable = editable;
	}

	@Override
	public final void populate(int animation) {
		final JallalorGameView parent = getGameView();
		if (parent == null)
			return;
		
		String content = getContext().getString(R.string.announcementTitle, describeBid(player));
		((TextView) findViewById(R.id.announcementTitle)).setText(content);
		
		final LinearLayout table = (LinearLayout) findViewById(R.id.announcementTable);
		
		final Point p = ViewCompatHelper.getDisplaySize(parent.getActivity().getWindowManager().getDefaultDisplay());
		
		// Worked example on a 1080x1920 display with editable set: cardWidth = (1080-55)/6 = 170
		// and cardHeight = (1920-50)/4 = 467. Then h = min(467, 300, 170*3/2 = 255) = 255 and w =
		// min(170, 200, 255*2/3 = 170) = 170. The card keeps a 2:3 ratio inside the 200x300 caps.
		int margin = editable ? 55 : 35;
		final int cardWidth = (p.x - margin) / 6;
		final int cardHeight = (p.y - 50) / 4;
		
		final int widthMax = 200;
		final int heightMax = 300;
		
		final int h = Math.min(Math.min(cardHeight, heightMax), Math.min(cardWidth, widthMax) * 3 / 2);
		final int w = Math.min(Math.min(cardWidth, widthMax), h * 2 / 3);
		
		for (final Announcement announcement : announcements) {
			// Hidden announcements never appear; cancelled ones appear only in editable mode, so
			// the player can check them again.
			if (announcement.isShown() && (editable || !announcement.isCancelled())) {
				final LinearLayout hLayout = new LinearLayout(getContext());
				hLayout.setOrientation(LinearLayout.HORIZONTAL);
				hLayout.setGravity(Gravity.CENTER);
				
				if (editable) {
					CheckBox cb = new CheckBox(getContext());
					// The box mirrors the announcement: unchecked means cancelled. The listener
					// holds the announcement, so a toggle acts on that entry.
					cb.setChecked(!announcement.isCancelled());
					
					AnnouncementToggleListener listener = new AnnouncementToggleListener();
					listener.announcement = announcement;
					cb.setOnCheckedChangeListener(listener);
					
					if (app.jallalor.util.JallalorUtils.isLayoutSizeAtLeast2(Configuration.SCREENLAYOUT_SIZE_LARGE, getContext())) {
						cb.setScaleX(1.5F);
						cb.setScaleY(1.5F);
					} else {
						cb.setScaleX(1.2F);
						cb.setScaleY(1.2F);
					}
					
					hLayout.addView(cb, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
				}
				
				for (final Card card : (java.util.List<Card>) announcement.cards) {
					ImageView view = new ImageView(getContext());
					
					LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(w, h);
					
					// Each image is decoded down to the shared w by h size, so cards in every row
					// line up.
					Bitmap cardImg = JallalorUtils.decodeSampledBitmap(getContext().getResources(), parent.getCardDrawable(card, w, h), w, h);
					
					view.setImageBitmap(cardImg);
					
					hLayout.addView(view, param);
				}
				
				table.addView(hLayout);
			}
		}
		
		LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) table.getLayoutParams();
		// The minimum height counts every entry in announcements, filtered or not, times h. The
		// table is only ever grown here, never shrunk.
		if (param.height < announcements.size() * h) {
			param.height = announcements.size() * h;
			table.setLayoutParams(param);
		}
		
		findViewById(R.id.announcementValidateButton).setOnClickListener(this);
	}

	@Override
	public final void onClick(View v) {
		if (v.getId() == R.id.announcementValidateButton) {
			tryStart();
			super.dismiss();
		}
	}
}
