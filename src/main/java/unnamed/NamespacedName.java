/*
 * Runtime-visible annotation carrying a name and an optional namespace that defaults to empty.
 */
package unnamed;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface NamespacedName {
  String value();

  String namespace() default "";
}
