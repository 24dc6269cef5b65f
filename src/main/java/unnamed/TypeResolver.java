/*
 * Collects the subtypes a polymorphic type can resolve to. It starts from a base class and, when
 * given, from a member's annotations, and asks the annotation introspector for type names and
 * declared subtypes. collectSubtypesForProperty walks recursively into a HashMap keyed by type
 * with the name cleared, keeping one entry per class and preferring a named one.
 * collectSubtypesForType walks into a name-keyed LinkedHashMap plus a set of visited classes.
 * resolveSubtypes then adds unnamed entries for the visited classes that never got a name.
 */
package unnamed;

import java.io.Serializable;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

public final class TypeResolver extends StateHelpers implements Serializable {
    private static final long serialVersionUID = 1;

    /**
     * Entries are stored under a copy of the type with a null name. Subtypes are walked only the
     * first time that key is stored, which also ends the recursion when subtype declarations loop
     * back.
     */
    public static void collectSubtypes(TypeFactory typeFactory, NamedType namedType, ConfigBase deserializationConfig, BaseException2 introspector, HashMap hashMap) {
        if (!namedType.hasName()) {
            String typeName = introspector.findTypeName(typeFactory);
            if (typeName != null) {
                namedType = new NamedType(namedType.type, typeName);
            }
        }
        NamedType key = new NamedType(namedType.type, (String) null);
        if (!hashMap.containsKey(key)) {
            hashMap.put(key, namedType);
            List subtypes = introspector.findSubtypes(typeFactory);
            if (subtypes != null) {
                if (!((ArrayList) subtypes).isEmpty()) {
                    Iterator it = ((ArrayList) subtypes).iterator();
                    while (it.hasNext()) {
                        NamedType subtype = (NamedType) it.next();
                        collectSubtypes(ClassResolver.resolve(deserializationConfig, subtype.type), subtype, deserializationConfig, introspector, hashMap);
                    }
                    return;
                }
                return;
            }
            return;
        }
        // On a repeat visit, a named entry replaces a stored unnamed one, but its subtypes are not
        // walked again.
        if (namedType.hasName() && !((NamedType) hashMap.get(key)).hasName()) {
            hashMap.put(key, namedType);
        }
    }

    /**
     * Named types are recorded by name, so a later type with the same name overwrites the earlier
     * value in its original insertion position. hashSet.add returning false stops the recursion
     * for classes already visited.
     */
    public static void collectNamedSubtypes(TypeFactory typeFactory, NamedType namedType, ConfigBase deserializationConfig, HashSet hashSet, LinkedHashMap linkedHashMap) {
        BaseException2 introspector = deserializationConfig.getAnnotationIntrospector();
        if (!namedType.hasName()) {
            String typeName = introspector.findTypeName(typeFactory);
            if (typeName != null) {
                namedType = new NamedType(namedType.type, typeName);
            }
        }
        if (namedType.hasName()) {
            linkedHashMap.put(namedType.name, namedType);
        }
        if (hashSet.add(namedType.type)) {
            List subtypes = introspector.findSubtypes(typeFactory);
            if (subtypes != null) {
                if (!((ArrayList) subtypes).isEmpty()) {
                    Iterator it = ((ArrayList) subtypes).iterator();
                    while (it.hasNext()) {
                        NamedType subtype = (NamedType) it.next();
                        collectNamedSubtypes(ClassResolver.resolve(deserializationConfig, subtype.type), subtype, deserializationConfig, hashSet, linkedHashMap);
                    }
                }
            }
        }
    }

    /**
     * Modifies hashSet. The result starts with the named types in insertion order; the classes
     * left in the set, minus the base class when it is abstract, are appended with null names.
     * Example: abstract base A, named B and unnamed C give [B, C], and A is dropped.
     */
    public static ArrayList resolveSubtypes(Class cls, HashSet hashSet, LinkedHashMap linkedHashMap) {
        ArrayList arrayList = new ArrayList(linkedHashMap.values());
        for (NamedType namedType : (Collection<NamedType>) linkedHashMap.values()) {
            hashSet.remove(namedType.type);
        }
        Iterator it = hashSet.iterator();
        while (it.hasNext()) {
            Class cls2 = (Class) it.next();
            if (cls2 != cls || !Modifier.isAbstract(cls.getModifiers())) {
                arrayList.add(new NamedType(cls2, (String) null));
            }
        }
        return arrayList;
    }

    /**
     * The base class comes from javaType, or from the member when javaType is null; if both are
     * null an illegal-argument error is raised. The member's subtypes are collected before the
     * base class, so their entries are stored first.
     */
    public final ArrayList collectSubtypesForProperty(ConfigBase deserializationConfig, AnnotatedMember2 annotatedMember, JavaType2 javaType) {
        BaseException2 introspector = deserializationConfig.getAnnotationIntrospector();
        Class cls;
        if (javaType != null) {
            cls = javaType.rawClass;
        } else if (annotatedMember == null) {
            CallbackDispatcher.throwIllegalArgument("Both property and base type are nulls");
            return null;
        } else {
            cls = annotatedMember.getRawType();
        }
        HashMap hashMap = new HashMap();
        if (annotatedMember != null) {
            List<NamedType> subtypes = introspector.findSubtypes(annotatedMember);
            if (subtypes != null) {
                for (NamedType namedType : subtypes) {
                    collectSubtypes(ClassResolver.resolve(deserializationConfig, namedType.type), namedType, deserializationConfig, introspector, hashMap);
                }
            }
        }
        NamedType baseType = new NamedType(cls, (String) null);
        collectSubtypes(ClassResolver.resolve(deserializationConfig, cls), baseType, deserializationConfig, introspector, hashMap);
        // The order of the result follows HashMap iteration, so it is unspecified.
        return new ArrayList(hashMap.values());
    }

    /**
     * javaType must not be null here. Here the base class is walked first and the member's
     * declared subtypes after it.
     */
    public final ArrayList collectSubtypesForType(ConfigBase deserializationConfig, AnnotatedMember2 annotatedMember, JavaType2 javaType) {
        BaseException2 introspector = deserializationConfig.getAnnotationIntrospector();
        Class cls = javaType.rawClass;
        HashSet hashSet = new HashSet();
        LinkedHashMap linkedHashMap = new LinkedHashMap();
        NamedType baseType = new NamedType(cls, (String) null);
        collectNamedSubtypes(ClassResolver.resolve(deserializationConfig, cls), baseType, deserializationConfig, hashSet, linkedHashMap);
        if (annotatedMember != null) {
            List<NamedType> subtypes = introspector.findSubtypes(annotatedMember);
            if (subtypes != null) {
                for (NamedType namedType : subtypes) {
                    collectNamedSubtypes(ClassResolver.resolve(deserializationConfig, namedType.type), namedType, deserializationConfig, hashSet, linkedHashMap);
                }
            }
        }
        return resolveSubtypes(cls, hashSet, linkedHashMap);
    }

    public TypeResolver() {
        super(0);
    }
}
