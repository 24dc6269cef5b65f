/*
 * Runtime-visible annotation with an enabled switch, true by default, and prefix and suffix
 * strings that default to empty.
 */
package unnamed;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(value= RetentionPolicy.RUNTIME)
public @interface FeatureToggle {
    public boolean enabled() default true;

    public String prefix() default "";

    public String suffix() default "";
}
