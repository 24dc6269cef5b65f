/*
 * Runtime-visible annotation that records whether an on-off setting starts enabled.
 */
package unnamed;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Indicates whether an on-off setting is enabled by default.
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface EnabledByDefault
{
    /**
     * True when the annotation omits a value.
     */
    public boolean value() default true;
}
