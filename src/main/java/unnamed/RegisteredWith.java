/*
 * A runtime-retained annotation holding one Class, readable by reflection; with no @Target, it may
 * be placed on any declaration.
 */
package unnamed;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface RegisteredWith {
	Class value();
}
