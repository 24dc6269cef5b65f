/*
 * Gives bean descriptions for types that need no full introspection and builds introspection data
 * for the rest. Shared descriptions for String, boolean, int, long and Object are created once.
 * findSerializerByType maps primitive and JDK types onto them. findCollectionSerializer covers JDK
 * collections and maps. buildBeanDesc resolves a class together with its supertypes or interfaces
 * and their annotations. createPropertyWriter builds on buildBeanDesc, choosing a naming scheme
 * before creating a PropertyCollector.
 */
package unnamed;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;

public final class BasicSerializerSupport extends IntrospectorBase implements Serializable
{
    private static final long serialVersionUID = 2L;

    public static final BeanDescription STRING;
    public static final BeanDescription BOOLEAN;
    public static final BeanDescription INTEGER;
    public static final BeanDescription LONG;
    public static final BeanDescription OBJECT;

    /**
     * Runs once when the class loads. Boxed and primitive types share these instances, since
     * INTEGER, LONG and BOOLEAN are built from the primitive class objects.
     */
    static
    {
        TypeDescriptor stringType = TypeDescriptor.construct(String.class);
        STRING = BeanDescription.create(new TypeFactory(String.class), stringType, null);

        Class<Boolean> boolCls = Boolean.TYPE;
        TypeDescriptor booleanType = TypeDescriptor.construct(boolCls);
        BOOLEAN = BeanDescription.create(new TypeFactory(boolCls), booleanType, null);

        Class<Integer> intCls = Integer.TYPE;
        TypeDescriptor intType = TypeDescriptor.construct(intCls);
        INTEGER = BeanDescription.create(new TypeFactory(intCls), intType, null);

        Class<Long> longCls = Long.TYPE;
        TypeDescriptor longType = TypeDescriptor.construct(longCls);
        LONG = BeanDescription.create(new TypeFactory(longCls), longType, null);

        TypeDescriptor objectType = TypeDescriptor.construct(Object.class);
        OBJECT = BeanDescription.create(new TypeFactory(Object.class), objectType, null);
    }

    public BasicSerializerSupport()
    {
        super(0);
    }

    public static BeanDescription findCollectionSerializer(MapperConfigBase config, JavaType2 type)
    {
        // Only container types qualify. Array types are containers but always return null here.
        // Non-JDK containers also return null.
        if (type.isContainer())
        {
            if (type instanceof ArrayJavaType)
                return null;
            Class base = type.rawClass;
            if (ClassUtil.isJdkClass(base))
            {
                if (Collection.class.isAssignableFrom(base))
                    return BeanDescription.create(buildBeanDesc(config, type, config), type, config);
                if (Map.class.isAssignableFrom(base))
                    return BeanDescription.create(buildBeanDesc(config, type, config), type, config);
            }
        }
        return null;
    }

    public static BeanDescription findSerializerByType(ConfigBase config, JavaType2 type)
    {
        Class baseCls = type.rawClass;
        // Primitives other than int, long and boolean, such as double, fall through to null.
        if (baseCls.isPrimitive())
        {
            if (baseCls == Integer.TYPE)
            {
                return INTEGER;
            }
            if (baseCls == Long.TYPE)
            {
                return LONG;
            }
            if (baseCls == Boolean.TYPE)
            {
                return BOOLEAN;
            }
        }
        else
        {
            // For non-JDK classes, only TreeValue subtypes get a description, built fresh on each
            // call. All others return null.
            if (!ClassUtil.isJdkClass(baseCls))
            {
                if (TreeValue.class.isAssignableFrom(baseCls))
                    return BeanDescription.create(new TypeFactory(baseCls), type, config);
                return null;
            }
            // Integer.class returns INTEGER, the same instance as int. A JDK class outside this
            // list, such as java.util.Date, returns null.
            if (baseCls == Object.class) return OBJECT;
            if (baseCls == String.class) return STRING;
            if (baseCls == Integer.class) return INTEGER;
            if (baseCls == Long.class) return LONG;
            if (baseCls == Boolean.class) return BOOLEAN;
        }
        return null;
    }

    public static TypeFactory buildBeanDesc(ConfigBase config, JavaType2 type, AnnotationIntrospector intro)
    {
        Class baseCls = type.rawClass;
        // Arrays get a TypeFactory holding only the raw class, with no supertypes or annotations
        // collected. A non-null config must be a MapperConfigBase, or the cast fails.
        if (type instanceof ArrayJavaType)
        {
            if (config != null)
                ((MapperConfigBase)config).subtypeResolver.getClass();
            return new TypeFactory(baseCls);
        }

        ClassInfoResolver resolver = new ClassInfoResolver(config, type, intro);
        ArrayList types = new ArrayList(8);

        // For Object the type list stays empty. Interfaces gather types through addInterfaceTypes
        // and classes through addSuperTypes, both called with false.
        if (!type.hasRawClass(Object.class))
        {
            if (baseCls.isInterface())
                ClassInfoResolver.addInterfaceTypes(type, types, false);
            else
                ClassInfoResolver.addSuperTypes(type, types, false);
        }

        // Annotations are resolved across the collected types. Unlike the array branch, this path
        // reads config.baseConfig, so config must not be null.
        return new TypeFactory(type, (Class)resolver.resolvedClass, types, (Class)resolver.mixinClass,
                resolver.resolveAnnotations(types), (ClassOwner) resolver.owner, (BaseException2) resolver.exception, intro, config.baseConfig.factory, resolver.options);

    }

    public static PropertyCollector createPropertyWriter(MapperConfigBase config, JavaType2 type, MapperConfigBase mapperConfig, boolean bool)
    {
        TypeFactory beanDesc = buildBeanDesc(config, type, mapperConfig);

        PropertyNaming accessor = null;
        // Types passing usesClassNaming get a ClassPropertyNaming built over the bean data. All
        // others get a PropertyNaming using the "set" prefix.
        if (ClassUtil.usesClassNaming(type.rawClass))
        {
            PropertyNamingProvider accessorNamingStrategy = config.baseConfig.accessorNaming;
            accessor = new ClassPropertyNaming(config, beanDesc);
        }
        else
        {
            PropertyNamingProvider accessorNamingStrategy = config.baseConfig.accessorNaming;
            accessor = new PropertyNaming(config, "set");
        }

        // The boolean flag is passed to the PropertyCollector unchanged.
        return new PropertyCollector(config, bool, type, beanDesc, accessor);
    }
}
