/*
 * Runtime-visible annotation holding one string value that has a default.
 */
package unnamed;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface NamedReference
{
    String value() default "defaultReference";
}
