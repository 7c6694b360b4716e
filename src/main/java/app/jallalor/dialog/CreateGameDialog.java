/*
 * Builds and handles the form for creating an online game: a name field prefilled with "Partie_"
 * and the current time in milliseconds, a game-type spinner and, only when passwordEnabled is set,
 * a password field. show() assembles these views in code, restores the last chosen type position
 * from a preference and passes the layout to the confirm dialog. It must run before onYesClick,
 * which reads the fields it creates. On validation the spinner position is saved, a waiting dialog
 * is shown, the position is mapped to a server game type and a CreateGameTask carrying the form
 * values is queued on the activity's network manager.
 */
package app.jallalor.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.valtavik.jallalor.online.JallalorInternetActivity;
import com.valtavik.jallalor.online.manager.AbstractNetworkThread;
import com.valtavik.library.common.AbstractGameActivity;
import com.valtavik.library.view.ConfirmDialog;
import com.jallalor.base.R;

import app.compat.ViewCompatHelper;
import app.jallalor.net.CreateGameTask;

import java.lang.ref.WeakReference;

public final class CreateGameDialog extends ConfirmDialog {

    /**
     * Weak reference to the owning internet activity; show() and onYesClick() both skip their work
     * once it has been collected.
     */
    public WeakReference activityRef;
    public EditText passwordField;
    /**
     * Read only by show(); when false, passwordField stays null and the password value given to
     * the task is null.
     */
    public boolean passwordEnabled;
    public EditText nameField;
    public Spinner typeSpinner;

    public CreateGameDialog(Context ctx, int theme, boolean isScoreAlone) {
        super(ctx, theme, isScoreAlone);
    }

    @Override
    public final void onYesClick(final View v) {
        final JallalorInternetActivity activity = (JallalorInternetActivity) activityRef.get();
        // Without the activity, the spinner built by show() or the network manager, no task is
        // sent, but the dialog is still dismissed at the end.
        if (activity != null && typeSpinner != null) {
            final AbstractNetworkThread mgr = activity.getOnlineManager();
            if (mgr != null) {
                // An empty name returns before dismiss(), so the dialog stays open for the user to
                // fill it in.
                if (TextUtils.isEmpty(nameField.getText())) {
                    return;
                }
                // The raw spinner position is stored, not the mapped type, because show() feeds
                // this preference straight back into setSelection().
                activity.putIntPref(typeSpinner.getSelectedItemPosition(), "networkGameTypeLabels");
                activity.showWaitingDialog(R.string.creatingGame);
                // An absent or empty password field yields null rather than an empty string.
                final String pwd = passwordField != null && !TextUtils.isEmpty(passwordField
                        .getText()) ? passwordField.getText().toString() : null;
                final String gameName = nameField.getText().toString();
                // maps the spinner position to the server game type
                final int type;
                // Positions 1 to 4 shift up by one (position 3 gives type 4), position 5 gives 0,
                // position 6 gives 11, and position 0 or any other value falls to the default type
                // 1.
                switch (typeSpinner.getSelectedItemPosition()) {
                    case 1: {
                        type = 2;
                        break;
                    }
                    case 2: {
                        type = 3;
                        break;
                    }
                    case 3: {
                        type = 4;
                        break;
                    }
                    case 4: {
                        type = 5;
                        break;
                    }
                    case 5: {
                        type = 0;
                        break;
                    }
                    case 6: {
                        type = 11;
                        break;
                    }
                    default: {
                        type = 1;
                        break;
                    }
                }
                // The task holds the manager only weakly; the form values are assigned to its
                // fields before it is queued.
                CreateGameTask task = new CreateGameTask();
                task.managerRef = new WeakReference<>(mgr);
                task.gameName = gameName;
                task.gameType = type;
                task.ownerName = pwd;
                mgr.submitTask(task);
            }
        }
        // Reached on every path except the empty-name return.
        dismiss();
    }

    @Override
    public final void onNoClick(final View v) {
        cancel();
    }

    @Override
    public final void show() {
        // The whole form is rebuilt on each call, so nameField, typeSpinner and passwordField are
        // replaced by fresh views; if the activity is gone the dialog is never shown.
        final AbstractGameActivity activity = (JallalorInternetActivity) activityRef.get();
        if (activity == null) {
            return;
        }
        fullWidth = true;
        // Vertical padding of 3 dp, converted to pixels, applied above and below each row.
        final int padding = app.jallalor.ui2.JallalorUtils.dpToPx(3, getContext());
        LinearLayout mainLayout = new LinearLayout(getContext().getApplicationContext());
        mainLayout.setOrientation(LinearLayout.VERTICAL);
        // The outer layout takes focus ahead of its children, so the name field does not grab
        // focus as soon as the form opens.
        mainLayout.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
        mainLayout.setFocusableInTouchMode(true);
        LinearLayout linearLayout = new LinearLayout(getContext().getApplicationContext());
        linearLayout.setPadding(0, padding, 0, padding);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        TextView textName = new TextView(getContext().getApplicationContext());
        textName.setText(R.string.serverGameName);
        textName.setTextColor(ViewCompatHelper.getColorCompat(getContext(), R.color.White));
        ViewCompatHelper.setTextAppearanceSafely(textName, R.style.ScoreTextStyle);
        linearLayout.addView(textName, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        nameField = new EditText(getContext().getApplicationContext());
        // The millisecond suffix gives each default name a distinct value; the user may overwrite
        // it.
        nameField.setText("Partie_" + System.currentTimeMillis());
        nameField.setTextColor(ViewCompatHelper.getColorCompat(getContext(),
                R.color.White));
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.leftMargin = app.jallalor.ui2.JallalorUtils.dpToPx(15, getContext());
        linearLayout.addView(nameField, layoutParams);
        mainLayout.addView(linearLayout);
        linearLayout = new LinearLayout(getContext().getApplicationContext());
        linearLayout.setPadding(0, padding, 0, padding);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        textName = new TextView(getContext().getApplicationContext());
        textName.setText(R.string.serverGameType);
        textName.setTextColor(ViewCompatHelper.getColorCompat(getContext(), R.color.White));
        ViewCompatHelper.setTextAppearanceSafely(textName, R.style.ScoreTextStyle);
        linearLayout.addView(textName, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        typeSpinner = new Spinner(getContext().getApplicationContext(), null, R.style.SpinnerTheme, Spinner.MODE_DROPDOWN);
        final ArrayAdapter<CharSequence> adapter2 = ArrayAdapter.createFromResource(
                getContext().getApplicationContext(),
                R.array.networkGameTypeLabels, R.layout.spinner_dropdown_white_item);
        adapter2.setDropDownViewResource(R.layout.spinner_white_style);
        typeSpinner.setGravity(Gravity.LEFT);
        typeSpinner.setAdapter(adapter2);
        // Restores the position saved by onYesClick, with 0 passed as the fallback.
        typeSpinner.setSelection(activity.getIntPref(0, "networkGameTypeLabels"));
        layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.leftMargin = app.jallalor.ui2.JallalorUtils.dpToPx(15, getContext());
        linearLayout.addView(typeSpinner, layoutParams);
        layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // An extra 10 dp top margin separates the type row from the name row.
        layoutParams.topMargin = app.jallalor.ui2.JallalorUtils.dpToPx(10, getContext());
        mainLayout.addView(linearLayout, layoutParams);
        if (passwordEnabled) {
            linearLayout = new LinearLayout(getContext().getApplicationContext());
            linearLayout.setPadding(0, padding, 0, padding);
            linearLayout.setOrientation(LinearLayout.HORIZONTAL);
            textName = new TextView(getContext().getApplicationContext());
            textName.setText(R.string.serverGamePassword);
            textName.setTextColor(ViewCompatHelper.getColorCompat(getContext(), R.color.White));
            ViewCompatHelper.setTextAppearanceSafely(textName, R.style.ScoreTextStyle);
            linearLayout.addView(textName, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            passwordField = new EditText(getContext().getApplicationContext());
            passwordField.setText("");
            passwordField.setTextColor(ViewCompatHelper.getColorCompat(getContext(), R.color.White));
            layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.leftMargin = app.jallalor.ui2.JallalorUtils.dpToPx(15, getContext());
            linearLayout.addView(passwordField, layoutParams);
            mainLayout.addView(linearLayout);
        }
        setYesButton(R.string.validate, null);
        setNoButton(R.string.cancel, null);
        // Outside touches are disabled so a stray tap does not discard the form.
        setCanceledOnTouchOutside(false);
        // The assembled layout becomes the dialog's custom content just before the base class
        // shows it.
        customView = mainLayout;
        super.show();
    }

}
