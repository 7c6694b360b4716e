/*
 * Rule accessor whose setter is looked up with a primitive boolean parameter, through
 * getValueType.
 */
package app.jallalor.ui;

/**
 * Boolean rule property
 */
public final class BooleanRuleProperty extends RuleAccessor {

	public BooleanRuleProperty(String ruleName, String methodName) {
		super(ruleName, methodName);
	}

	@Override
	public final Class getValueType() {
		return Boolean.TYPE;
	}

}
