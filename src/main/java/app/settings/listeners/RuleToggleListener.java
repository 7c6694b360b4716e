/*
 * Adjusts the other preferences of a rules group when one of its checkboxes changes. It reads the
 * new value and looks up the other boxes by key within the same group.
 */
package app.settings.listeners;

import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceGroup;

import app.jallalor.platform.OptionsUtils;

/**
 * Rules that depend on a checkbox of the same group. Kind 0: deal optimisation enables the
 * advantage on giving. Kinds 1 to 4: the four turn rules exclude each other, so checking one
 * unchecks the others. Kind 5: forcing to cut enables the teammate cut rules. Kind 6: the
 * announcements switch enables the announcement options.
 */
public final class RuleToggleListener implements Preference.OnPreferenceChangeListener {

	/**
	 * Order matters: kind k acts on entry k - 1, so kind 2 keeps "ruleOnlySecondTurn" and clears
	 * the other three.
	 */
	private static final String[] TURN_RULES = {"ruleOnlyFirstTurn", "ruleOnlySecondTurn", "ruleCowMode", "forcedThirdTurn"};

	public final PreferenceGroup group;
	public final int kind;

	public RuleToggleListener(final PreferenceGroup group, final int kind) {
		this.group = group;
		this.kind = kind;
	}

	@Override
	public boolean onPreferenceChange(final Preference preference, final Object newValue) {
		final boolean checked = Boolean.parseBoolean(String.valueOf(newValue));
		switch (kind) {
			case 0:
				group.findPreference("advantageOnGiving").setEnabled(checked);
				break;
			case 1:
			case 2:
			case 3:
			case 4:
				// Unchecking a turn rule leaves the others alone, so all four can end up
				// unchecked.
				if (checked) {
					for (int i = 0; i < TURN_RULES.length; i++) {
						if (i != kind - 1) {
							((CheckBoxPreference) group.findPreference(TURN_RULES[i])).setChecked(false);
						}
					}
				}
				break;
			case 5:
				group.findPreference("neverForceOverCutTeammate").setEnabled(checked);
				// The overtake rule is enabled only when forcing is being switched on and the
				// never-force box is unchecked. That box's stored state is read, not an incoming
				// value.
				group.findPreference("forceToOvertakeTeammateCut").setEnabled(checked
						&& !((CheckBoxPreference) group.findPreference("neverForceOverCutTeammate")).isChecked());
				break;
			default:
				OptionsUtils.setAnnouncementOptionsEnabled(group, checked);
				break;
		}
		return true;
	}
}
