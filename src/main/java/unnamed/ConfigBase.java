/*
 * Holds a mapper's shared base settings and a bitmask of enabled feature flags, and answers
 * configuration queries from them. A feature check tests one bit of that mask. Bean descriptions
 * come from TypeCache and are introspected only on a miss. Type construction and the annotation
 * introspector come from baseConfig. Subclasses supply the typing, introspector, mix-in and
 * ignored-type lookups.
 */
package unnamed;

import java.io.Serializable;

public abstract class ConfigBase implements MapperConfigMarker, Serializable {
    private static final long serialVersionUID = 2;
    static {
        // Reading these fields forces ModuleSettings and Introspector to initialize together with
        // this class; the values are not kept.
        ModuleSettings moduleSettings = ModuleSettings.DEFAULT;
        Introspector introspector = Introspector.DEFAULT;
    }

    /**
     * This holds one bit per MapperFeature and is read by isEnabled.
     */
    public final long features;
    public final SerializationConfig baseConfig;

    public ConfigBase(ConfigImpl src, long features) {
        baseConfig = src.baseConfig;
        this.features = features;
    }


    public abstract KeyHandler getDefaultTyper(Class type);

    /**
     * ORs together the mask of each constant whose enabledByDefault() is true. For example,
     * constants with masks 1, 2 and 4, where only 1 and 4 are enabled, give 5. enumClass must be
     * an enum whose constants all implement EnumFeature, or the casts fail.
     */
    public static int collectEnabledFeatures(Class enumClass) {
        int f = 0;
        Enum[] enums = (Enum[]) enumClass.getEnumConstants();
        int length = enums.length;
        for (int index = 0; index < length; ++index) {
            EnumFeature en = (EnumFeature) enums[index];
            if (en.enabledByDefault()) {
                f |= en.getMask();
            }
        }
        return f;
    }

    public abstract Introspector getIntrospector(Class x);

    public final AnnotationIntrospector getAnnotationIntrospector() {
        // With USE_ANNOTATIONS off, the no-op introspector is returned, so annotations are
        // ignored.
        return isEnabled(MapperFeature.USE_ANNOTATIONS) ? baseConfig.annotationIntrospector : NopIntrospector.INSTANCE;
    }

    public final void ensureInitialized() {
        // getClass() throws NullPointerException here if baseConfig is null.
        baseConfig.getClass();
    }



    public final BeanDescription getBeanDescriptionForType(JavaType type) {
        // TypeCache is tried first. Only on a miss is the type introspected and a new description
        // built, with this config passed in two argument slots.
        BeanDescription o = TypeCache.lookup(this, type);
        if (o == null) {
            o = BeanDescription.create(TypeCache.introspect(this, type, this), type, this);
        }

        return o;
    }

    public final BeanDescription getBeanDescription(Class cls) {
        // The class is first resolved through baseConfig's type factory.
        return getBeanDescriptionForType(constructType(cls));
    }



    public abstract MixInInfo findMixInClassFor(Class type, AnnotatedTypeInfo fold);


    public abstract boolean hasIgnoredType(TypeDescriptor type);

    public final JavaType constructType(Class cls) {
        return baseConfig.typeFactory.constructType(cls);
    }



    public final boolean isEnabled(MapperFeature f) {
        return (features & f.mask) != 0L;
    }


    /**
     * This constructor takes the base settings directly, while the other one takes baseConfig from
     * an existing config.
     */
    public ConfigBase(SerializationConfig src, long mapperFeatures) {
        baseConfig = src;

        features = mapperFeatures;
    }
}
