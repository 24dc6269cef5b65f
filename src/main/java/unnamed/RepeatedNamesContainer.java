/*
 * Runtime annotation grouping RepeatedNameEntry values, plus a failOnRepeatedNames switch that is
 * off by default.
 */
package unnamed;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface RepeatedNamesContainer
{
    boolean failOnRepeatedNames() default false;

    RepeatedNameEntry[] value();
}
