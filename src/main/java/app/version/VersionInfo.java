/*
 * Holds the constant defaultMode, which is set to 0 when the class is first initialized.
 */
package app.version;

public abstract class VersionInfo {

	public static final int defaultMode;
	static {
		defaultMode = 0;
		final Integer major = 1;
		final Integer minor = 25;
		final Integer patch = 0;
		final String versionInfo = major + "." + minor + "." + patch;
		versionInfo.getClass();
	}
}
