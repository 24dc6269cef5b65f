/*
 * Annotation kept at run time for reflective reads. Both elements have defaults, so it can be
 * applied with no arguments.
 */
package unnamed;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface InputConfig {
    String value() default "";

    TriState useInput() default TriState.DEFAULT;
}
