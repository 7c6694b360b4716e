/*
 * Binds a rules form, built as table rows of checkboxes, spinners and number fields, to a
 * NetworkGameRules object. The add*Row methods create each input and tag it with an object naming
 * the rule's getter and setter. updateViewsFromRules walks the table and copies rule values into
 * the widgets. applyViewToRules and buildRulesFromViews read the widgets back into a clone of
 * currentRules and then force values that depend on gameType. The widget callbacks compare the
 * widget state with currentRules and call sendRulesUpdate only on a difference; that method either
 * adopts and sends the new rules or puts the views back to currentRules.
 */
package app.jallalor.ui;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.InputType;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import java.lang.reflect.Method;

import app.compat.ViewCompatHelper;
import app.jallalor.ui2.JallalorUtils;
import com.valtavik.jallalor.model.NetworkGameRules;
import com.valtavik.jallalor.online.JallalorInternetActivity;
import com.valtavik.jallalor.online.JallalorLocalNetworkActivity;
import com.valtavik.jallalor.online.manager.NetworkAdminManager;
import com.jallalor.base.R;

public final class RulesFormListener implements AdapterView.OnItemSelectedListener, CompoundButton.OnCheckedChangeListener, View.OnKeyListener, View.OnFocusChangeListener, View.OnClickListener {
    /**
     * Last accepted rules: the baseline every listener compares against, and the object cloned by
     * buildRulesFromViews; it is reassigned only inside sendRulesUpdate when a change is allowed.
     */
    public NetworkGameRules currentRules;
    public JallalorInternetActivity activity;
    /**
     * While true, sendRulesUpdate returns at once, so widget callbacks fired while views are being
     * filled do not send rules.
     */
    public boolean updating;
    /**
     * Game variant selector; the code gives special handling to values 0, 3, 4, 5 and 11, and
     * values of 1 or less stop the markType and passCondition spinners from sending.
     */
    public int gameType;


    /**
     * Fills every widget first and then adjusts enable and visibility states, so the dependent
     * rows reflect the rules just written rather than stale widget values.
     */
    public final void updateViewsFromRules(NetworkGameRules rules) {
        int gameType = this.gameType;
        updateViewFromRules(activity.findViewById(R.id.rulesScrollContent), rules);
        setViewEnabled(R.id.rulesAnnouncement, gameType != 5);
        setViewEnabled(R.id.rulesAnnouncementCountToPass, rules.isAnnouncements());
        setViewEnabled(R.id.rulesNoTrumpsAnnouncement, rules.isAnnouncements());
        setViewEnabled(R.id.rulesCardInManyAnnouncement, rules.isAnnouncements());
        setViewEnabled(R.id.rulesAllowCarre7, rules.isAnnouncements());
        setViewEnabled(R.id.rulesAllowCarre8, rules.isAnnouncements());

        setViewEnabled(R.id.allTrumpTurn, rules.isAllowAllTrumps());
        setViewEnabled(R.id.allTrumpTurnAfterNoTrump, rules.isAnnouncements());
        // Sets the same view already set from isAnnouncements above; because this call comes
        // later, its state is the one that remains: enabled for gameType 5 or when all-trumps is
        // allowed.
        setViewEnabled(R.id.rulesNoTrumpsAnnouncement, gameType == 5 || rules.isAllowAllTrumps());
        // modify visibility of rules based on number of turns rule
        int visible = rules.isTurnNumber() ? View.VISIBLE : View.GONE;
        View turnRuleView = activity.findViewById(R.id.turnNumber);
        if (turnRuleView != null) {
            ((View)turnRuleView.getParent()).setVisibility(visible);
        }
        visible = rules.isTurnNumber() ? View.GONE : View.VISIBLE;
        View maxPoints = activity.findViewById(R.id.maxPoints);
        if (maxPoints != null) {
            ((View)maxPoints.getParent()).setVisibility(visible);
        }
        if (4 == gameType ||
                0 == gameType) {
            // If this box was built by addCheckBoxRow, setChecked fires onCheckedChanged, which
            // sends rules when the stored value differs and updating is false.
            CheckBox allTrumpNoTrump = (CheckBox) activity.findViewById(R.id.allTrumpNoTrump);
            if (allTrumpNoTrump != null) {
                // disable and check
                allTrumpNoTrump.setEnabled(false);
                allTrumpNoTrump.setChecked(true);
            }
        }
    }

    // copy the values of the rules into the given view and its children
    private void updateViewFromRules(View v, NetworkGameRules rules) {
        // Recursive walk that descends only into TableLayout and TableRow, so inputs placed in any
        // other container are neither filled nor read; every CheckBox reached must carry a
        // BooleanRuleProperty tag and every EditText an IntRuleProperty tag.
        if (v instanceof CheckBox) {
            ((CheckBox) v).setChecked((Boolean)((BooleanRuleProperty)v.getTag()).readRule(rules));
        }
        else if (v instanceof Spinner) {
            Spinner spinner = (Spinner) v;
            if (v.getId() == R.id.winType) {
                // Position 0 means the game is won on points, position 1 on a number of turns.
                spinner.setSelection(rules.isTurnNumber() ? 1 : 0);
            }
            else if (v.getId() == R.id.markType) {
                // Position 1 means bet points only, 2 actual points only, 0 neither; if both flags
                // are set, position 1 is shown.
                spinner.setSelection(rules.isScoreOnlyBetPoints() ? 1 :
                        (rules.isScoreOnlyActualPoints() ? 2 : 0));
            }
            else if (v.getId() == R.id.passCondition) {
                // Two flags are packed into the position: odd positions mean announcements count
                // to pass and positions above 1 mean passing needs more than the opponent, so
                // count=true, more=false gives 1 and both true give 3.
                spinner.setSelection(rules.isAnnouncementCountToPass() ?
                        (rules.isShouldPassWithMoreThanOpponent() ? 3 : 1) :
                        (rules.isShouldPassWithMoreThanOpponent() ? 2 : 0));
            }
        }
        else if (v instanceof EditText) {
            ((EditText)v).setText(String.format("%d", ((IntRuleProperty)v.getTag()).readRule(rules)));
        }
        else if (v instanceof TableLayout || v instanceof TableRow) {
            ViewGroup table = (ViewGroup) v;
            for (int i = 0 ; i < table.getChildCount(); i ++) {
                updateViewFromRules(table.getChildAt(i), rules);
            }
        }
    }

    // copy the values of the views in rules panel into the rules
    public final void applyViewToRules(View v, NetworkGameRules newRules) {
        if (v instanceof CheckBox) {
            ((BooleanRuleProperty)v.getTag()).writeRule(newRules, ((CheckBox) v).isChecked());
        }
        else if (v instanceof Spinner) {
            Spinner spinner = (Spinner) v;
            if (v.getId() == R.id.winType) {
                newRules.setTurnNumber(spinner.getSelectedItemPosition() == 1);
            }
            else if (v.getId() == R.id.markType) {
                newRules.setScoreOnlyBetPoints(spinner.getSelectedItemPosition() == 1);
                newRules.setScoreOnlyActualPoints(spinner.getSelectedItemPosition() == 2);
            }
            else if (v.getId() == R.id.passCondition) {
                // Decodes the packed position: 3 gives 3 % 2 == 1 (count) and 3 > 1 (more than
                // opponent), 2 gives only the second flag.
                newRules.setAnnouncementCountToPass(spinner.getSelectedItemPosition() % 2 == 1);
                newRules.setShouldPassWithMoreThanOpponent(spinner.getSelectedItemPosition() > 1);
            }
        }
        else if (v instanceof EditText) {
            IntRuleProperty property = (IntRuleProperty) v.getTag();
            // The value is looked up again by view id, so ids must be unique in the activity;
            // empty or non-numeric text falls back to the property's default.
            property.writeRule(newRules, readEditInt(v.getId(), property.defaultValue));
        }
        else if (v instanceof TableLayout || v instanceof TableRow) {
            ViewGroup table = (ViewGroup) v;
            for (int i = 0 ; i < table.getChildCount(); i ++) {
                applyViewToRules(table.getChildAt(i), newRules);
            }
        }
    }

    // rebuild rules
    public final NetworkGameRules buildRulesFromViews() {
        int gameType = this.gameType;
        NetworkGameRules newRules = currentRules.clone();
        applyViewToRules(activity.findViewById(R.id.rulesScrollContent), newRules);
        // Example: challengers-score-only-bet survives only if score-only-bet points is also on.
        newRules.setChallengersScoreOnlyBet(newRules.isScoreOnlyBetPoints()
                && newRules.isChallengersScoreOnlyBet());
        newRules.setAllTrumpTurn(gameType != 0
                && newRules.isAllTrumpTurn()
                && newRules.isAllowAllTrumps());
        newRules.setAnnouncementCountToPass(newRules.isAnnouncementCountToPass()
                && newRules.isAnnouncements());
        // This condition reads allowAllTrumps from currentRules, not from the rules just read from
        // the form.
        newRules.setAllTrumpsAfterNoTrumps(gameType != 0
                && newRules.isAllTrumpsAfterNoTrumps()
                && currentRules.isAllowAllTrumps());

        // Only the local-network activity takes the tempo from the botTempo field, getting 0 when
        // that field is missing or unreadable; the other activities use a fixed 250.
        if (activity instanceof JallalorLocalNetworkActivity) {
            newRules.setTempoTime(readEditInt(R.id.botTempo, 0));
        }
        else {
            newRules.setTempoTime(250);
        }
        // apply some rules depending on gameType
        if (gameType == 11) {
            app.jallalor.util.JallalorUtils.applyModernJallalor(newRules);
        }
        else if (gameType == 5) {
            newRules.setPassWithJallalor(true);
            newRules.setAllowAllTrumps(false);
            newRules.setBridgedJallalor(false);
            newRules.setStephanoiseCoinch(true);
            newRules.setScoreOnlyBetPoints(false);
            newRules.setScoreOnlyActualPoints(false);
            newRules.setCanCancelWithLessThan11Pts(false);
            newRules.setChallengersScoreOnlyBet(false);
            newRules.setCanCoinchAfterNextPlayer(false);
            newRules.setAllowGenerale(false);
            newRules.setAnnouncements(true);
            newRules.setAnnouncementCountToPass(true);
        }
        else if (gameType == 4 || gameType == 0) {
            newRules.setPassWithJallalor(false);
            newRules.setAllowAllTrumpsJallalor(false);
            newRules.setBridgedJallalor(true);
            newRules.setScoreOnlyBetPoints(true);
        }
        else if (gameType == 3) {
            newRules.setAllowGenerale(false);
            newRules.setAnnouncements(false);
        }
        return newRules;
    }

    /**
     * Appends a labelled numeric field; the tag stores the "get"/"set" accessor names plus min,
     * max and default used by validateNumberField and applyViewToRules.
     */
    public final void addNumberRow(TableLayout table, int editRes, int labelRes, int helpTextRes,
                              String ruleName, int defaultValue, int minValue,
                              int maxValue) {
        TableRow row = addRuleRow(table, labelRes, helpTextRes);

        EditText editNumber = new EditText(activity);
        editNumber.setId(editRes);
        editNumber.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL);
        editNumber.setText("" + defaultValue);

        IntRuleProperty property = new IntRuleProperty("get" + ruleName, "set" +ruleName);
        property.minValue = minValue;
        property.maxValue = maxValue;
        property.defaultValue = defaultValue;
        editNumber.setTag(property);
        editNumber.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.getResources().getDimensionPixelSize(R.dimen.multi_rules_edit_text_size));
        // Enter and focus loss both route the field to validateNumberField.
        editNumber.setOnKeyListener(this);
        editNumber.setOnFocusChangeListener(this);
        TableRow.LayoutParams params = new TableRow.LayoutParams(0,  ViewGroup.LayoutParams.WRAP_CONTENT);

        params.rightMargin = JallalorUtils.dpToPx(2, activity);
        params.gravity=Gravity.CENTER_VERTICAL;
        row.addView(editNumber, params);
    }

    /**
     * Builds the label cell of a row and returns the row so the caller can append the input; a
     * helpTextRes of -1 means no help icon, otherwise the icon is drawn left of the text and
     * clicking the label shows that help text through onClick.
     */
    public final TableRow addRuleRow(TableLayout table,int labelRes, final int helpTextRes) {
        TableRow row = new TableRow(activity);
        TextView view = new TextView(activity, null, R.style.ServerRulesTextStyle);
        view.setClickable(helpTextRes != -1);
        if (helpTextRes != -1) {
            Drawable drawable = ViewCompatHelper.getDrawableCompat(activity,R.drawable.helplittle);
            JallalorUtils.dpToPx(5, activity);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            // add tag to show popup when we click on the view
            view.setCompoundDrawables(drawable, null, null, null);
            view.setTag(helpTextRes);
            view.setOnClickListener(this);
        }
        int left = JallalorUtils.dpToPx(2, activity);
        view.setPadding(left, left, left, left);
        TableRow.LayoutParams params = new TableRow.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.rightMargin = JallalorUtils.dpToPx(5, activity);
        if (helpTextRes == -1) {// apply a left margin when there is no icon
            params.leftMargin = activity.getResources().getDimensionPixelSize(R.dimen.server_game_rules_withouticon_margin_left);
        }
        params.gravity = Gravity.CENTER_VERTICAL;
        view.setText(labelRes);
        row.addView(view, params);
        table.addView(row);
        return row;
    }

    /**
     * Ids absent from the current layout are ignored.
     */
    public final void setViewEnabled(int id, boolean active) {
        View view = activity.findViewById(id);
        if (view != null) {
            view.setEnabled(active);
        }
    }

    /**
     * A labelRes of -1 adds only the 1-pixel separator line without a title.
     */
    public final void addSectionHeader(TableLayout table, int labelRes) {
        if (labelRes != -1) {
            TextView view = new TextView(activity);
            view.setBackgroundColor(Color.parseColor("#FF909090"));
            view.setTextColor(ViewCompatHelper.getColorCompat(activity,android.R.color.black));
            view.setTypeface(null, Typeface.BOLD );
            int left = JallalorUtils.dpToPx(2, activity);
            view.setPadding(0, JallalorUtils.dpToPx(5, activity), 0, left);
            TableRow.LayoutParams params = new TableRow.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            view.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.BOTTOM);
            view.setText(labelRes);
            table.addView(view, params);
        }
        View line = new View(activity);
        line.setBackgroundColor(Color.parseColor("#FF909090"));
        line.setPadding(0, 1, 0, 1);
        table.addView(line, new TableRow.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 1));
    }

    /**
     * The BaseRule tag holds the name of a public method of this class taking the rules, which
     * onItemSelected invokes after this spinner changes; the listener is attached after the
     * initial selection is set.
     */
    public final void addSpinnerRow(TableLayout table, int spinnerRes, int labelRes, int helpTextRes, int defaultValue, int arrayRes, String handleMethod) {
        TableRow row = addRuleRow(table, labelRes, helpTextRes);

        Spinner spinner = new Spinner(activity, null, R.style.SpinnerTheme, Spinner.MODE_DROPDOWN);
        spinner.setId(spinnerRes);

        // Items come from the string array resource; the position order must match the encodings
        // used in updateViewFromRules and applyViewToRules.
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(activity.getApplicationContext(), arrayRes, R.layout.spinner_dropdown_white_item);

        adapter.setDropDownViewResource(R.layout.spinner_white_style);
        spinner.setGravity(Gravity.LEFT);
        spinner.setAdapter(adapter);
        spinner.setSelection(defaultValue);
        spinner.setOnItemSelectedListener(this);
        spinner.setTag(new BaseRule(handleMethod));
        row.addView(spinner, new TableRow.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * rowRes becomes the checkbox id while checkBoxRes is the label text; the tag pairs "is" and
     * "set" accessors for the rule.
     */
    public final void addCheckBoxRow(TableLayout table, int rowRes, int checkBoxRes, int helpTextRes, String ruleMethodName,
                                boolean defaultValue) {
        TableRow row = addRuleRow(table, checkBoxRes, helpTextRes);

        CheckBox checkBox = new CheckBox(activity);
        checkBox.setId(rowRes);
        checkBox.setChecked(defaultValue);
        checkBox.setOnCheckedChangeListener(this);
        checkBox.setGravity(Gravity.CENTER_VERTICAL);

        checkBox.setTag(new BooleanRuleProperty("is" + ruleMethodName, "set" + ruleMethodName));

        TableRow.LayoutParams params = new TableRow.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER_VERTICAL;
        row.addView(checkBox, params);
    }

    @Override
    public final void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        int idSpinner = adapterView.getId();
        int gameType = this.gameType;

        // only a changed known spinner sends the rules and runs its handler method
        if (idSpinner == R.id.winType) {
            // i is the new position: a change means position 0 while currentRules counts turns, or
            // position 1 while it does not.
            if (currentRules.isTurnNumber() && i == 0 || (!currentRules.isTurnNumber() && i == 1)) {
                sendRulesUpdate();
            }
            else {
                return;
            }
        }
        else if (idSpinner == R.id.markType) {
            // do not emit if not available
            if (gameType <= 1) return;
            boolean bet = ((Spinner)activity.findViewById(R.id.markType)).getSelectedItemPosition() == 1;
            boolean actual = ((Spinner)activity.findViewById(R.id.markType)).getSelectedItemPosition() == 2;
            if (currentRules.isScoreOnlyActualPoints() != actual || currentRules.isScoreOnlyBetPoints() != bet) {
                sendRulesUpdate();
            }
            else {
                return;
            }
        }
        else if (idSpinner == R.id.passCondition) {
            // do not emit if not available
            if (gameType <= 1) return;
            boolean pass = ((Spinner)activity.findViewById(R.id.passCondition)).getSelectedItemPosition() % 2 == 1;
            boolean moreThan = ((Spinner)activity.findViewById(R.id.passCondition)).getSelectedItemPosition() > 1;
            if (currentRules.isAnnouncementCountToPass() != pass || currentRules.isShouldPassWithMoreThanOpponent() != moreThan) {
                sendRulesUpdate();
            }
            else {
                return;
            }
        }
        else {
            return;
        }
        // Runs after sendRulesUpdate, so the handler receives the new rules when the send was
        // allowed and the old ones otherwise; getMethod finds only public methods whose parameter
        // type is the runtime class of currentRules, and any failure is only logged.
        if (adapterView.getTag() instanceof BaseRule) {
            BaseRule tag = (BaseRule) adapterView.getTag();
            if (tag.ruleName != null) {
                try {
                    Method method = RulesFormListener.class.getMethod(tag.ruleName, new Class[]{currentRules.getClass()});
                    method.invoke(this, currentRules); // apply on rules
                }
                catch (Exception e) {
                    Log.e("SrvGameDtlRules", "Cannot invoke onUpdate rule view method : " + tag.ruleName, e);
                }
            }
        }
    }

    @Override
    public final void onNothingSelected(AdapterView<?> adapterView) {

    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
        BooleanRuleProperty property = (BooleanRuleProperty) compoundButton.getTag();

        if (property != null) {
            Boolean isChecked = (Boolean) property.readRule(currentRules);
            if (isChecked != null && isChecked != checked) {
                sendRulesUpdate();
            }
        }
    }

    @Override
    public final boolean onKey(View view, int i, KeyEvent keyEvent) {
        if (i == KeyEvent.KEYCODE_ENTER) {
            if (view instanceof EditText) {
                validateNumberField((EditText)view);
            }
        }
        return false;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        int i = view.getId();
        if (hasFocus) return;
        // when the focus leaves a text view we hide the keyboard
        InputMethodManager imm = (InputMethodManager) this.activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        if (imm != null && view instanceof EditText) {
            EditText editText = (EditText)view;
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
            validateNumberField(editText);
        }
    }

    /**
     * A bound of -1 means unbounded; out-of-range or unparsable text is replaced by the current
     * rule value, e.g. with min 1 an entry of 0 shows the min popup and restores the old number.
     */
    public final void validateNumberField(EditText edit) {
        IntRuleProperty property = (IntRuleProperty) edit.getTag();
        if (property == null || edit.getText() == null) {
            return;
        }
        Integer value = (Integer) property.readRule(currentRules);
        int minValue = property.minValue;
        int maxValue = property.maxValue;
        try {
            int currentValue = Integer.parseInt(edit.getText().toString());
            if (minValue != -1 && currentValue < minValue) {
                activity.dismissPopup();
                activity.showPopup(edit, edit.getContext().getString(R.string.minValue, Integer.toString(minValue)), 20, 20);
                if (value != null) {
                    edit.setText("" + value);
                }
                return;
            }
            else if (maxValue != -1 && currentValue > maxValue) {
                activity.dismissPopup();
                activity.showPopup(edit, edit.getContext().getString(R.string.maxValue, Integer.toString(maxValue)), 20, 20);
                if (value != null) {
                    edit.setText("" + value);
                }
                return;
            }

            // value is unboxed here; a null rule value throws into the catch below, which then
            // leaves the text as it is. When equal, the text is rewritten with the stored value,
            // so "007" becomes "7" without sending.
            if (value != currentValue) {
                sendRulesUpdate();
            }
            else {
                if (value != null) {
                    edit.setText("" + value);
                }
                return;
            }
        } catch(Exception e) {
            if (value != null) {
                edit.setText("" + value);
            }
            return;
        }
        // save value in preferences
        if (edit.getId() == R.id.botTempo) {
            activity.savePreference("def_BotTempo__",edit.getText().toString());
        }
        else if (edit.getId() == R.id.playerActionTimeout) {
            activity.savePreference("_defaultPlayerActionTimeout_",edit.getText().toString());
        }
        else if (edit.getId() == R.id.endRoundTimeout) {
            activity.savePreference("_scoreTimeout_",edit.getText().toString());
        }
    }

    /**
     * Only the seated south player may change rules, and only while the game cannot start yet or
     * none of the other three seats is ready; otherwise a toast is shown and the views are reset
     * to currentRules, which then match it, so the listeners find no difference and do not send
     * again.
     */
    public final void sendRulesUpdate() {
        if (this.updating) return; // do not emit rules change if there are in `update` mode

        NetworkGameRules newRules = buildRulesFromViews();
        if (activity.isSouthPlayerSeated()) {
            if (!activity.canStartGame() || (!activity.getGameState().westReady && !activity.getGameState().northReady && !activity.getGameState().eastReady)) {
                // currentRules is replaced before sending, so the baseline moves even when there
                // is no online manager or current game to send to.
                currentRules = newRules;
                NetworkAdminManager om = activity.getOnlineManager();
                if (om != null && om.getCurrentGame() != null) {
                    om.sendRules(newRules, true);
                }
            }
            else {
                activity.showToast(R.string.NetworkCannotUpdateRulesReady);
                updateViewsFromRules(currentRules);
            }
        }
        else {
            activity.showToast(R.string.NetworkOnlyAdminCanChangeRules);
            updateViewsFromRules(currentRules);
        }
    }

    /**
     * Any failure, such as a missing view, a view that is not an EditText, or empty or non-numeric
     * text, is logged and the default is returned.
     */
    public final Integer readEditInt(int editId, int defaultValue) {
        try {
            return Integer.parseInt(((EditText)activity.findViewById(editId)).getText().toString());
        }
        catch (Exception e) {
            Log.e("SrvGameDtlRules", "Cannot get edit text for " + editId, e);
        }
        return defaultValue;
    }

    @Override
    public final void onClick(View view) {
        // Only label views from addRuleRow register this listener, and their tag is the Integer
        // help resource.
        if (view instanceof TextView) {
            Integer helpTextRes = (Integer) view.getTag();
            if (helpTextRes != null && helpTextRes != -1) {
                activity.dismissPopup();
                activity.showPopup(view, activity.getString(helpTextRes), 20, 20);
            }
        }
    }

    // Other names that callers use for members of this class.
    public NetworkGameRules getRules() {
        return currentRules;
    }
}
