/*
 * Maps classes to textual type ids, and ids back to JavaType2 entries, for a type-id adapter built
 * from a ConfigBase. nameForClass computes ids lazily and caches them in the concurrent typeToId
 * map, keyed by class name. parse only reads the idToType table handed in at construction. Whether
 * ids match case-insensitively is fixed once, from the config feature, when the resolver is built.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;

public final class NameTypeIdResolver extends TypeAdapterBase
{
    /**
     * Kept so nameForClass can check USE_ANNOTATIONS and reach the annotation introspector on a
     * cache miss.
     */
    public final ConfigBase _config;

    /**
     * Cache from Class.getName() to id, filled by nameForClass and shared by every caller of this
     * resolver.
     */
    public final ConcurrentHashMap _typeToId;
    /**
     * Id-to-type table supplied by the caller; this class only reads it.
     */
    public final HashMap _idToType;

    /**
     * Read once in the constructor, so a later change to the config feature does not affect an
     * existing resolver.
     */
    public final boolean _caseInsensitive;

    public NameTypeIdResolver(ConfigBase config, JavaType2 baseType,
            ConcurrentHashMap typeToId, HashMap idToType)
    {
        super(baseType, config._baseSettings.features);
        _config = config;
        _typeToId = typeToId;
        _idToType = idToType;
        _caseInsensitive = config.isEnabled(Feature.ACCEPT_CASE_INSENSITIVE_VALUES);
    }

    @Override
    public final String name() {
        // TreeSet sorts the ids and drops duplicates, and non-concrete types are skipped, so ids
        // for Dog and Cat give "[Cat, Dog]".
        TreeSet set = new TreeSet<>();
        for (Map.Entry entry : (Set<Map.Entry>) _idToType.entrySet()) {
            if (((JavaType2) entry.getValue()).isConcrete()) {
                set.add(entry.getKey());
            }
        }
        return set.toString();
    }

    @Override
    public final String format(Object value) {
        // value must not be null, because getClass on null throws NullPointerException; formatAs
        // falls back to the given class instead.
        return nameForClass(value.getClass());
    }

    @Override
    public final String formatAs(Object value, Class classs)
    {
        if (value == null)
            return nameForClass(classs);
        return nameForClass(value.getClass());
    }

    @Override
    public final JavaType2 parse(DeserializationContext ctxt, String id)
    {
        // Only the incoming id is lower-cased, so a case-insensitive match needs idToType keys
        // stored in lower case; an unknown id yields null.
        return (JavaType2) _idToType.get(_caseInsensitive ? id.toLowerCase() : id);
    }

    public final String nameForClass(Class clas)
    {
        if (clas == null)
            return null;

        final String name = clas.getName();
        ConcurrentHashMap typeToId = _typeToId;
        // The cache key is the class name before resolution, so two classes that resolve to the
        // same raw class each get their own entry.
        String id = (String)typeToId.get(name);

        if (id == null)
        {
            // Only reached on a cache miss; the annotation lookup and the fallback below both use
            // the resolved raw class.
            clas = Types.resolve(clas).rawClass;

            ConfigBase config = _config;
            if (config.isEnabled(Feature.USE_ANNOTATIONS)) {
                BeanDescription desc = config.getBeanDescription(clas);
                id = config.getAnnotationIntrospector().findTypeName(desc.classInfo);
            }
            // No annotated name, or annotations disabled: take the part after the last dot, so
            // "a.b.Outer$Inner" becomes "Outer$Inner", and a class without a package keeps its
            // whole name.
            if (id == null)
            {
                // fall back to the simple class name
                id = clas.getName();
                int ix = id.lastIndexOf('.');
                if (ix >= 0)
                    id = id.substring(ix + 1);
            }
            // Two threads missing at the same time both compute an id, and the later put replaces
            // the earlier one.
            typeToId.put(name, id);
        }

        return id;
    }

    @Override
    public final String toString() {
        return String.format("[%s; id-to-type=%s]", NameTypeIdResolver.class.getName(), _idToType);
    }
}
