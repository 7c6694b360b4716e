/*
 * Runtime annotation that groups several c_2 key-to-class pairs into one array.
 */
package v4;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

 @Retention(RetentionPolicy.RUNTIME) 
 public @interface d_2 {
	public c_2[] typeDefinitions();
}
