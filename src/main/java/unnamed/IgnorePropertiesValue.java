/*
 * Immutable value holding a set of property names to ignore plus four boolean switches. A shared
 * EMPTY instance stands for the default combination. The constructor turns a null set into an
 * empty one. isDefault compares raw settings against EMPTY, and readResolve uses that check so a
 * deserialized default value collapses back to the EMPTY singleton. equals and hashCode both draw
 * on all five fields, with hashCode using only the size of the set.
 */
package unnamed;

import java.io.Serializable;
import java.util.Collections;
import java.util.Set;

public final class IgnorePropertiesValue implements Serializable
{
    private static final long serialVersionUID = 1L;

    /**
     * Default settings are no ignored names, ignoreUnknown, allowGetters and allowSetters off, and
     * merge on; isDefault and readResolve compare against this instance.
     */
    public static final IgnorePropertiesValue EMPTY = new IgnorePropertiesValue(Collections.<String>emptySet(), false, false, false, true);

    @SuppressWarnings("unchecked")
    private static final Set EMPTY_STRINGS = Collections.EMPTY_SET;

    /*
    /**********************************************************
    /* Construction, initialization
    /**********************************************************
     */

    public IgnorePropertiesValue(Set<String> ignored, boolean ignoreUnknown,
            boolean allowGetters, boolean allowSetters,
            boolean merge)
    {
        // Null becomes the shared empty set, so ignoredProperties is never null, which toString,
        // hashCode and equals rely on.
        if (ignored == null) {
            ignored = EMPTY_STRINGS;
        }
        ignoredProperties = ignored;
        this.ignoreUnknown = ignoreUnknown;
        this.allowGetters = allowGetters;
        this.allowSetters = allowSetters;
        this.merge = merge;
    }

    /**
     * Returns true if the given settings match those of {@link #EMPTY}.
     */
    public static boolean isDefault(Set<String> ignored, boolean ignoreUnknown,
            boolean allowGetters, boolean allowSetters, boolean merge)
    {
        IgnorePropertiesValue def = IgnorePropertiesValue.EMPTY;
        // A null set and an empty set both count as default; e.g. (null, false, false, false,
        // true) returns true, while the same call with merge false returns false.
        return (ignoreUnknown == def.ignoreUnknown)
                && (allowGetters == def.allowGetters)
                && (allowSetters == def.allowSetters)
                && (merge == def.merge)
                && (ignored == null || ignored.size() == 0)
                ;
    }

    public final Set<String> ignoredProperties;
    public final boolean ignoreUnknown;
    public final boolean allowGetters;
    public final boolean allowSetters;
    public final boolean merge;

    /**
     * Java serialization calls this after reading an instance; returning EMPTY for default
     * settings keeps a single shared default instance.
     */
    public Object readResolve() {
        boolean allowGetters = this.allowGetters;
        boolean allowSetters = this.allowSetters;
        boolean merge = this.merge;
        if (IgnorePropertiesValue.isDefault(ignoredProperties, ignoreUnknown, allowGetters, allowSetters, merge)) {
            return IgnorePropertiesValue.EMPTY;
        }
        return this;
    }

    /*
    /**********************************************************
    /* Standard methods
    /**********************************************************
     */

    @Override
    public final String toString()
    {
        return String.format("JsonIgnoreProperties.Value(ignored=%s,ignoreUnknown=%s,allowGetters=%s,allowSetters=%s,merge=%s)",
                ignoredProperties, Boolean.valueOf(ignoreUnknown), Boolean.valueOf(allowGetters), Boolean.valueOf(allowSetters), Boolean.valueOf(merge));
    }

    @Override
    public final int hashCode()
    {
        // Uses only the set's size, not its contents, plus a distinct constant per flag; e.g.
        // EMPTY gives 0 - 3 - 7 - 11 + 11 = -10. Equal objects have equal sets and so equal sizes,
        // which keeps this consistent with equals.
        return ignoredProperties.size()+(ignoreUnknown ? 1 : -3)+(allowGetters ? 3 : -7)
                +(allowSetters ? 7 : -11)+(merge ? 11 : -13);
    }

    @Override
    public final boolean equals(Object o)
    {
        if (o == this) {
            return true;
        }
        if (o == null) return false;
        // An exact class comparison, so only this class itself can be equal.
        if (o.getClass() != IgnorePropertiesValue.class) {
            return false;
        }
        IgnorePropertiesValue other = (IgnorePropertiesValue) o;
        if (this.ignoreUnknown != other.ignoreUnknown
                || this.merge != other.merge
                || this.allowGetters != other.allowGetters
                || this.allowSetters != other.allowSetters) {
            return false;
        }
        // The flags are compared first because that is cheap; set equality is checked last.
        return this.ignoredProperties.equals(other.ignoredProperties);
    }
}
