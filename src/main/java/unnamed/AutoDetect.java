/*
 * Annotation kept at runtime so that reflection can read it. It sets the visibility of fields,
 * getters, is-getters, setters and creators, each defaulting to Visibility2.DEFAULT.
 */
package unnamed;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface AutoDetect {

    Visibility2 fieldVisibility() default Visibility2.DEFAULT;

    Visibility2 getterVisibility() default Visibility2.DEFAULT;

    Visibility2 isGetterVisibility() default Visibility2.DEFAULT;

    Visibility2 setterVisibility() default Visibility2.DEFAULT;

    Visibility2 creatorVisibility() default Visibility2.DEFAULT;
}
