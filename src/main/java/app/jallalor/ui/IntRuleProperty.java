/*
 * Rule accessor whose setter is looked up with a primitive int parameter; it also carries
 * minValue, maxValue and defaultValue as public fields.
 */
package app.jallalor.ui;

public final class IntRuleProperty extends RuleAccessor {

	public IntRuleProperty(String ruleName, String methodName) {
		super(ruleName, methodName);
	}

	public int minValue;

	public int maxValue;

	public int defaultValue;

	@Override
	public final Class getValueType() {
		return Integer.TYPE;
	}

}
