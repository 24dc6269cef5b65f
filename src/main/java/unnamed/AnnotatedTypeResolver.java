/*
 * Builds annotation-aware descriptions of a class's fields, methods and constructors by reading
 * declared annotations through reflection. When a mix-in class is registered, its annotations are
 * merged in as well. Field collection walks the supertype chain recursively and fills a map
 * ordered by field name. Method and constructor resolution produce one AnnotationMap for the
 * member and one for each parameter. Constructor info objects cache their annotations and
 * parameter count, so repeated resolution avoids repeated reflection calls.
 */
package unnamed;

import java.lang.annotation.Annotation;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public final class AnnotatedTypeResolver extends AnnotatedCollector {
    public final Object source;
    /**
     * Gates reading declared annotations for fields, constructors and parameter lists.
     */
    public final boolean useAnnotations;
    public Object introspector;

    public AnnotatedTypeResolver(BaseException2 error, TypeFactory source, boolean useAnnotations) {
        super(error);
        this.source = source;
        this.useAnnotations = useAnnotations;
    }

    public AnnotatedTypeResolver(BaseException2 error, TypeRegistry source, AnnotationIntrospector introspector, boolean useAnnotations) {
        super(error);
        this.source = source;
        // The mix-in source is kept only when an error object is supplied; with a null error,
        // findProperties skips mix-ins.
        this.introspector = error == null ? null : introspector;
        this.useAnnotations = useAnnotations;
    }

    public Map findProperties(TypeDescriptor2 typeContext, JavaType2 javaType) {
        // Recursion ends at a type with no supertype, which yields null; each level then adds its
        // own fields after those of its ancestors.
        JavaType2 superType = javaType.getSuperType();
        if (superType == null) {
            return null;
        }
        Class rawClass = javaType.rawClass;
        // The ancestor map is built first, so the LinkedHashMap keeps inherited fields ahead of
        // declared ones. A field that reuses an inherited name replaces the entry's value but
        // keeps its original position.
        Map map = findProperties(new VariantHolder(28, (TypeRegistry) this.source, superType.getBindings()), superType);
        for (Field field : rawClass.getDeclaredFields()) {
            if (!field.isSynthetic() && !Modifier.isStatic(field.getModifiers())) {
                // The map is created lazily, so a chain with no instance fields at all returns
                // null rather than an empty map.
                if (map == null) {
                    map = new LinkedHashMap<>();
                }
                FieldAnnotations fieldAnnotations = new FieldAnnotations(typeContext, field);
                if (this.useAnnotations) {
                    // Each field's collector starts from NullAnnotationIntrospector.INSTANCE plus
                    // the field's own declared annotations.
                    fieldAnnotations.collector = addAnnotations(NullAnnotationIntrospector.INSTANCE, field.getDeclaredAnnotations());
                }
                map.put(field.getName(), fieldAnnotations);
            }
        }
        if (map != null) {
            AnnotationIntrospector mixins = (AnnotationIntrospector) this.introspector;
            if (mixins != null) {
                Class mixin = mixins.findMixin(rawClass);
                if (mixin != null) {
                    // Fields of the classes returned by collectSuperClasses for the mix-in are
                    // scanned. Only names already present in the map get their annotations merged;
                    // all other mix-in fields are ignored.
                    Iterator iterator = ClassUtil.collectSuperClasses(mixin, rawClass, true).iterator();
                    while (iterator.hasNext()) {
                        for (Field field : ((Class) iterator.next()).getDeclaredFields()) {
                            if (!field.isSynthetic() && !Modifier.isStatic(field.getModifiers())) {
                                FieldAnnotations fieldAnnotations = (FieldAnnotations) map.get(field.getName());
                                if (fieldAnnotations != null) {
                                    fieldAnnotations.collector = addAnnotations(fieldAnnotations.collector, field.getDeclaredAnnotations());
                                }
                            }
                        }
                    }
                }
            }
        }
        return map;
    }

    public AnnotationMap resolveAnnotations(ConstructorInfo ctor, ConstructorInfo mixinCtor) {
        if (this.useAnnotations) {
            // declared annotations are cached on the constructor info
            Annotation[] annotations = ctor.declaredAnnotations;
            if (annotations == null) {
                annotations = ctor.constructor.getDeclaredAnnotations();
                ctor.declaredAnnotations = annotations;
            }
            // Mix-in constructor annotations, also cached lazily, are added after the
            // constructor's own.
            MiscUtils builder = collectAnnotations(annotations);
            if (mixinCtor != null) {
                Annotation[] mixinAnnotations = mixinCtor.declaredAnnotations;
                if (mixinAnnotations == null) {
                    mixinAnnotations = mixinCtor.constructor.getDeclaredAnnotations();
                    mixinCtor.declaredAnnotations = mixinAnnotations;
                }
                builder = addAnnotations(builder, mixinAnnotations);
            }
            return builder.getSettings();
        }
        // With annotations disabled, each call returns a new empty AnnotationMap(1).
        return new AnnotationMap(1);
    }

    public AnnotationMap[] resolveParameterSettings(Annotation[][] annotations, Annotation[][] mixinAnnotations) {
        if (this.useAnnotations) {
            int length = annotations.length;
            AnnotationMap[] annotationMaps = new AnnotationMap[length];
            for (int i = 0; i < length; i++) {
                MiscUtils builder = addAnnotations(NullAnnotationIntrospector.INSTANCE, annotations[i]);
                if (mixinAnnotations != null) {
                    // Mix-in parameter annotations are matched by index, so the mix-in array needs
                    // at least as many entries as annotations.
                    builder = addAnnotations(builder, mixinAnnotations[i]);
                }
                annotationMaps[i] = builder.getSettings();
            }
            return annotationMaps;
        }
        // Disabled annotations return the shared NO_ANNOTATION_MAPS array on every call.
        return AnnotatedCollector.NO_ANNOTATION_MAPS;
    }

    public MethodMember resolveMethod(Method method, TypeDescriptor2 typeContext, Method substitute) {
        int nParams = method.getParameterCount();
        BaseException2 error = (BaseException2) this.annotationSource;
        AnnotationMap[] parameterMaps = AnnotatedCollector.NO_ANNOTATION_MAPS;
        // With a null annotationSource no annotations are read, but each parameter still gets its
        // own empty map; three parameters give three AnnotationMap(1) entries.
        if (error == null) {
            AnnotationMap annotationMap = new AnnotationMap(1);
            if (nParams != 0) {
                parameterMaps = new AnnotationMap[nParams];
                for (int i = 0; i < nParams; i++) {
                    parameterMaps[i] = new AnnotationMap(1);
                }
            }
            return new MethodMember(typeContext, method, annotationMap, parameterMaps);
        }
        if (nParams == 0) {
            MiscUtils builder = collectAnnotations(method.getDeclaredAnnotations());
            // Annotations of substitute, when given, are added after the method's own.
            AnnotationMap annotationMap = (substitute != null ? addAnnotations(builder, substitute.getDeclaredAnnotations()) : builder).getSettings();
            return new MethodMember(typeContext, method, annotationMap, parameterMaps);
        }
        MiscUtils builder = collectAnnotations(method.getDeclaredAnnotations());
        AnnotationMap annotationMap = (substitute != null ? addAnnotations(builder, substitute.getDeclaredAnnotations()) : builder).getSettings();
        // Substitute parameter annotations are passed only when a substitute exists.
        AnnotationMap[] resolvedMaps = resolveParameterSettings(method.getParameterAnnotations(), substitute == null ? null : substitute.getParameterAnnotations());
        return new MethodMember(typeContext, method, annotationMap, resolvedMaps);
    }

    public ConstructorMember resolveConstructor(ConstructorInfo ctor, ConstructorInfo mixinCtor) {
        TypeFactory typeFactory = (TypeFactory) this.source;
        // the parameter count is cached on the constructor info
        int nParams = ctor.parameterCount;
        Constructor constructor = ctor.constructor;
        // A negative value means the count has not been read yet, so getParameterCount runs only
        // on the first call.
        if (nParams < 0) {
            nParams = constructor.getParameterCount();
            ctor.parameterCount = nParams;
        }
        BaseException2 error = (BaseException2) this.annotationSource;
        AnnotationMap[] parameterMaps = AnnotatedCollector.NO_ANNOTATION_MAPS;
        int i = 0;
        if (error == null) {
            AnnotationMap annotationMap = new AnnotationMap(1);
            if (nParams != 0) {
                parameterMaps = new AnnotationMap[nParams];
                for (; i < nParams; i++) {
                    parameterMaps[i] = new AnnotationMap(1);
                }
            }
            return new ConstructorMember(typeFactory, constructor, annotationMap, parameterMaps);
        }
        if (nParams == 0) {
            AnnotationMap annotationMap = resolveAnnotations(ctor, mixinCtor);
            return new ConstructorMember(typeFactory, constructor, annotationMap, parameterMaps);
        }
        Annotation[][] parameterAnnotations = ctor.parameterAnnotations;
        if (parameterAnnotations == null) {
            parameterAnnotations = constructor.getParameterAnnotations();
            ctor.parameterAnnotations = parameterAnnotations;
        }
        int length = parameterAnnotations.length;
        Annotation[][] mixinAnnotations = null;
        AnnotationMap[] resolvedMaps = null;
        // Reflection can report fewer annotation sets than parameters. The sets are then shifted
        // right so that indexes line up with parameter positions.
        if (nParams != length) {
            Class declaringClass = constructor.getDeclaringClass();
            Annotation[] noAnnotations = ClassUtil.NO_ANNOTATIONS;
            Annotation[][] padded;
            // enum constructors take two hidden leading parameters, inner class constructors one
            if (Enum.class.isAssignableFrom(declaringClass) && nParams == parameterAnnotations.length + 2) {
                // For example, an enum constructor with 3 parameters but 1 annotation set gets a
                // 3-slot array, with that set at index 2 and nothing stored in slots 0 and 1.
                padded = new Annotation[parameterAnnotations.length + 2][];
                System.arraycopy(parameterAnnotations, 0, padded, 2, parameterAnnotations.length);
                // Mix-in parameter annotations are not merged in either padded path.
                resolvedMaps = resolveParameterSettings(padded, null);
                parameterAnnotations = padded;
            } else if (declaringClass.isMemberClass() && nParams == parameterAnnotations.length + 1) {
                padded = new Annotation[parameterAnnotations.length + 1][];
                System.arraycopy(parameterAnnotations, 0, padded, 1, parameterAnnotations.length);
                // Only the member-class padding fills its leading slot with EMPTY_ANNOTATIONS.
                padded[0] = AnnotatedCollector.EMPTY_ANNOTATIONS;
                resolvedMaps = resolveParameterSettings(padded, null);
                parameterAnnotations = padded;
            }
            // Any other mismatch throws IllegalStateException naming the class and both counts.
            if (resolvedMaps == null) {
                String string = String.format("Internal error: constructor for %s has mismatch: %d parameters; %d sets of annotations",
                        constructor.getDeclaringClass().getName(), Integer.valueOf(nParams), Integer.valueOf(parameterAnnotations.length));
                throw new IllegalStateException(string);
            }
        } else {
            if (mixinCtor != null) {
                mixinAnnotations = mixinCtor.parameterAnnotations;
                if (mixinAnnotations == null) {
                    mixinAnnotations = mixinCtor.constructor.getParameterAnnotations();
                    mixinCtor.parameterAnnotations = mixinAnnotations;
                }
            }
            resolvedMaps = resolveParameterSettings(parameterAnnotations, mixinAnnotations);
        }
        // Constructor-level annotations are resolved last, with the same mix-in merge.
        AnnotationMap annotationMap = resolveAnnotations(ctor, mixinCtor);
        return new ConstructorMember(typeFactory, constructor, annotationMap, resolvedMaps);
    }
}
