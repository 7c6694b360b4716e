/*
 * Marker annotation with no members, kept at runtime for reflective lookup.
 */
package v4;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface e {
}
