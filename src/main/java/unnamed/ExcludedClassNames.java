/*
 * Holds a fixed set of fully qualified class names. Five core JDK types are taken from class
 * literals and three more are given as strings.
 */
package unnamed;

import java.io.Closeable;
import java.io.Serializable;
import java.util.HashSet;

public final class ExcludedClassNames {
    /**
     * DEFAULT is one shared instance, and its HashSet is public and mutable, so any change made
     * through it is seen by every caller.
     */
    public static final ExcludedClassNames DEFAULT = new ExcludedClassNames();
    public final HashSet excludedNames = new HashSet();

    public ExcludedClassNames() {
        excludedNames.add(Object.class.getName());
        excludedNames.add(Closeable.class.getName());
        excludedNames.add(Serializable.class.getName());
        excludedNames.add(AutoCloseable.class.getName());
        excludedNames.add(Cloneable.class.getName());
        // Named by string, so building the set does not require these classes to be loadable.
        excludedNames.add("java.util.logging.Handler");
        excludedNames.add("javax.naming.Referenceable");
        excludedNames.add("javax.sql.DataSource");
    }
}
