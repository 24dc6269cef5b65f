/*
 * A HashMap whose get and put lower-case String keys with the given locale, so keys that differ
 * only in case share one entry. Keys must be Strings and values KeyedEntry objects, or a
 * ClassCastException is thrown.
 */
package unnamed;

import java.util.HashMap;
import java.util.Locale;

public final class CaseInsensitiveMap extends HashMap {
    private static final long serialVersionUID = 1;
    public final Locale locale;

    public CaseInsensitiveMap(Locale localeP) {
        this.locale = localeP;
    }

    @Override
    public Object get(Object key) {
        return (KeyedEntry) super.get(((String) key).toLowerCase(this.locale));
    }

    @Override
    public Object put(Object key, Object value) {
        String name = (String) key;
        KeyedEntry entry = (KeyedEntry) value;
        return (KeyedEntry) super.put(name.toLowerCase(this.locale), entry);
    }
}
