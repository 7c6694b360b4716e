/*
 * Serves two forms chosen by mode. In mode 0 it edits the chat name of a bot, prefilled from a
 * stored preference; in every other mode it composes a chat message to everyone or to one human
 * player. show() builds the form for the mode and fills selector and payload, which onYesClick
 * later casts according to the same mode, so in chat mode show() must run first. Confirming in
 * mode 0 saves the name under a key built from the bot key and sends it as a chat message; in chat
 * mode it sends to all players or privately through the multiplayer activity.
 */
package app.jallalor.dialog;

import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.valtavik.jallalor.model.GameTable;
import com.valtavik.jallalor.model.Player;
import com.valtavik.jallalor.online.AbstractMultiplayerJallalorActivity;
import com.valtavik.library.common.AbstractGameActivity;
import com.valtavik.library.view.ConfirmDialog;
import com.jallalor.base.R;

import app.compat.ViewCompatHelper;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

public final class GameMessageDialog extends ConfirmDialog {

    // 0: bot name edition, otherwise: chat message
    public final int mode;
    // bot key (String) in mode 0, recipient spinner otherwise
    public Object selector;
    // default bot name in mode 0, selectable recipients otherwise
    public Serializable payload;
    /**
     * Weak reference to the multiplayer activity; every send and preference access is skipped once
     * it has been collected.
     */
    public WeakReference activityRef;
    /**
     * Created by show() in both modes and read by both confirm paths.
     */
    public EditText textEdit;

    public GameMessageDialog(Context ctx, int theme, boolean isScoreAlone, int mode) {
        super(ctx, theme, isScoreAlone);
        this.mode = mode;
    }

    @Override
    public final void onYesClick(View view) {
        switch (mode) {
            case 0: {
                generateAiLine();
                break;
            }
            default: {
                generateServerLine();
                break;
            }
        }
    }

    /**
     * Sends the typed text to the recipient chosen in the spinner, then dismisses, also when the
     * activity has been collected.
     */
    private void generateServerLine() {
        final AbstractMultiplayerJallalorActivity activity = (AbstractMultiplayerJallalorActivity) activityRef.get();
        if (activity != null) {
            // An empty message cancels instead of dismissing, so nothing is sent.
            if (TextUtils.isEmpty(textEdit.getText())) {
                cancel();
                return;
            }
            // Position 0 is the 'all' entry that show() puts ahead of the players, so player
            // entries are offset by one: with rows [all, South, West], position 2 selects payload
            // index 1, West.
            if (((Spinner) selector).getSelectedItemPosition() == 0) {
                activity.sendMessageToAll(textEdit.getText().toString());
            } else {
                final String player = ((ArrayList<Player>) payload).get(((Spinner) selector)
                        .getSelectedItemPosition() - 1).getPlayerId();
                activity.sendPrivateMessage(player, textEdit.getText().toString());
            }
        }
        dismiss();
    }

    private void generateAiLine() {
        String text = textEdit.getText().toString();
        // An emptied field falls back to the default bot name held in payload.
        if (text == null || "".equals(text)) {
            text = (String) payload;
        }
        final String key = (String) selector;
        final AbstractMultiplayerJallalorActivity activity = (AbstractMultiplayerJallalorActivity) activityRef.get();
        if (activity != null) {
            // The preference key matches the one show() reads, so the next edit for this bot
            // starts from the saved name.
            activity.putStringPref("MULTI_BOT_" + key, text);
            activity.sendChatMessage(key, text);
        }
        dismiss();
    }

    @Override
    public void onNoClick(final View view) {
        // Only mode 1 cancels directly; mode 0 and any other mode leave the No button to the base
        // dialog's handling.
        switch (mode) {
            case 1: {
                cancel();
                break;
            }
            default: {
                super.onNoClick(view);
                break;
            }
        }
    }

    @Override
    public final void show() {
        switch (mode) {
            case 0: {
                AbstractGameActivity activity = (AbstractMultiplayerJallalorActivity) activityRef.get();
                if (activity != null) {
                    setMessage(R.string.setBotName);
                    fullWidth = true;
                    textEdit = new EditText(getContext().getApplicationContext());
                    textEdit.setTextColor(ViewCompatHelper.getColorCompat(getContext(), R.color.White));
                    customView = textEdit;
                    // Prefills with the saved name for this bot key, or with payload when none is
                    // saved; selectAll() below lets typing replace it at once.
                    textEdit.setText(activity.getStringPref("MULTI_BOT_" + (String) selector, (String) payload));
                    setYesButton(R.string.validate, null);
                    setCanceledOnTouchOutside(false);
                    textEdit.selectAll();
                    textEdit.requestFocus();
                    super.show();
                }
                break;
            }
            default: {
                AbstractMultiplayerJallalorActivity activity = (AbstractMultiplayerJallalorActivity) activityRef.get();
                if (activity != null) {
                    GameTable state = activity.getGameState();
                    // Without a game state nothing is built and the dialog is not shown.
                    if (state != null) {
                        fullWidth = true;
                        LinearLayout mainLayout = new LinearLayout(getContext().getApplicationContext());
                        // On large screens or bigger the form gets a minimum width of 500 pixels.
                        if (app.jallalor.util.JallalorUtils.isLayoutSizeAtLeast2(Configuration.SCREENLAYOUT_SIZE_LARGE, getContext())) {
                            mainLayout.setMinimumWidth(500);
                        }
                        mainLayout.setOrientation(LinearLayout.VERTICAL);
                        LinearLayout column = new LinearLayout(getContext().getApplicationContext());
                        column.setOrientation(LinearLayout.HORIZONTAL);
                        TextView nameText = new TextView(getContext().getApplicationContext());
                        nameText.setText(R.string.messageRecipient);
                        nameText.setTextColor(ViewCompatHelper.getColorCompat(getContext(),
                                R.color.White));
                        ViewCompatHelper.setTextAppearanceSafely(nameText, R.style.ServerRulesTextStyle);
                        column.addView(nameText, new LinearLayout.LayoutParams(
                                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                        mainLayout.addView(column);
                        // In chat mode, selector and payload are replaced by a fresh spinner and a
                        // fresh player list on every show().
                        selector = new Spinner(getContext().getApplicationContext());
                        ArrayList<CharSequence> names = new ArrayList<CharSequence>();
                        names.add(getContext().getText(R.string.messageAll));
                        payload = new ArrayList<Player>();
                        // A seat is listed only when it holds a player who is not a bot and for
                        // whom isPlayerAllowed returns false; names and payload grow together, so
                        // their indexes stay offset by one.
                        if (state.southPlayer != null && !state.southPlayer.isBot()
                                && !activity.isPlayerAllowed(state.southPlayer)) {
                            names.add(activity.getPlayerLabel(state.southPlayer));
                            ((ArrayList<Player>) payload).add(state.southPlayer);
                        }
                        if (state.northPlayer != null && !state.northPlayer.isBot()
                                && !activity.isPlayerAllowed(state.northPlayer)) {
                            names.add(activity.getPlayerLabel(state.northPlayer));
                            ((ArrayList<Player>) payload).add(state.northPlayer);
                        }
                        if (state.westPlayer != null && !state.westPlayer.isBot()
                                && !activity.isPlayerAllowed(state.westPlayer)) {
                            names.add(activity.getPlayerLabel(state.westPlayer));
                            ((ArrayList<Player>) payload).add(state.westPlayer);
                        }
                        if (state.eastPlayer != null && !state.eastPlayer.isBot()
                                && !activity.isPlayerAllowed(state.eastPlayer)) {
                            names.add(activity.getPlayerLabel(state.eastPlayer));
                            ((ArrayList<Player>) payload).add(state.eastPlayer);
                        }
                        final ArrayAdapter<CharSequence> adapter2 = new ArrayAdapter<CharSequence>(
                                getContext().getApplicationContext(),
                                R.layout.spinner_dropdown_white_item, names);
                        adapter2.setDropDownViewResource(R.layout.spinner_white_style);
                        ((Spinner) selector).setAdapter(adapter2);
                        column.addView((Spinner) selector, new LinearLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                        textEdit = new EditText(getContext().getApplicationContext());
                        textEdit.setText("");
                        textEdit.setTextColor(ViewCompatHelper.getColorCompat(getContext(),
                                R.color.White));
                        // The message box takes the full width and a fixed height of 200 pixels.
                        final LinearLayout.LayoutParams lp3 = new LinearLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT, 200);
                        mainLayout.addView(textEdit, lp3);
                        setYesButton(R.string.sendMessage, null);
                        setNoButton(R.string.cancel, null);
                        customView = mainLayout;
                        setCanceledOnTouchOutside(false);
                        super.show();
                    }
                }
                break;
            }
        }
    }
}
