package unnamed;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Marks a type whose instances are written with an object identity,
 * and describes how that identity is generated and resolved.
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface ObjectIdentityInfo
{
    /**
     * Name of the property that holds the object id.
     */
    public String property() default "@id";

    /**
     * Generator used for object ids.
     */
    public Class generator();

    /**
     * Class used for resolving ids back to instances.
     */
    public Class resolver() default AppPrefs.class;

    /**
     * Scope within which ids are considered the same or different.
     */
    public Class scope() default Object.class;
}
