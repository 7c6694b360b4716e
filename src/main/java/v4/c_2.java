/*
 * Runtime-visible annotation pairing a string key with a class reference.
 */
package v4;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface c_2 {
	public String key();
	public Class ref();
}
