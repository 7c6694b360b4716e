/*
 * Reaches one setting of NetworkGameRules by method name through reflection. readRule invokes the
 * public no-argument method named by getterName, and writeRule invokes the one-argument method
 * named by setterName. Each subclass fixes that method's parameter type through getValueType.
 */
package app.jallalor.ui;

import android.util.Log;

import com.valtavik.jallalor.model.NetworkGameRules;

public abstract class RuleAccessor extends BaseRule {
	public final String getterName;
	public final String setterName;

	public RuleAccessor(String ruleName, String methodName) {
		super(null);

		this.getterName = ruleName;
		this.setterName = methodName;
	}

	public abstract Class getValueType();

	public final Object readRule(NetworkGameRules rules){
		final String methodName = this.getterName;

		try {

			return (NetworkGameRules.class.getMethod(methodName))
					.invoke(rules);
		} catch (Exception e) {
			Log.e("SrvGameDtlRules", //$NON-NLS-1$
					"Cannot invoke rule method : " + methodName, //$NON-NLS-1$
					e);
		}
		return null;

	}

	public final void writeRule(NetworkGameRules rules, Object value) {
		final String methodName = this.setterName;

		// A primitive type such as Integer.TYPE matches only a primitive parameter, and invoke
		// unboxes value, so a value of the wrong type fails and is only logged.
		try {

			(NetworkGameRules.class
					.getMethod(methodName, new Class[] { getValueType() }))
					.invoke(rules, new Object[] { value });
		} catch (Exception e) {
			Log.e("SrvGameDtlRules", //$NON-NLS-1$
					"Cannot invoke rule method : " + methodName, //$NON-NLS-1$
					e);
		}

	}
}
