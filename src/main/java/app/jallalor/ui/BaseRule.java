/*
 * Carries a rule name that is fixed at construction and shared by the rule accessors.
 */
package app.jallalor.ui;

public class BaseRule {
	public final String ruleName;
	public BaseRule(String ruleName) {
		this.ruleName = ruleName;
	}
}
