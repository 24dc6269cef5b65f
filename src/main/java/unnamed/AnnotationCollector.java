/*
 * Gathers the member methods of a class and its supertypes into a map keyed by MethodKey, pairing
 * each with the annotations found on it. collectMethods first calls collectSuperMethods, which
 * records annotation-only entries without a Method for the classes ClassUtil.a lists from clazz2
 * and clazz. It then walks the declared methods of clazz, creating entries or completing and
 * merging existing ones. Because both steps share the result map, supertype annotations are in
 * place before the class's own methods attach to them. When owner is null, no annotations are read
 * at all.
 */
package unnamed;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

public final class AnnotationCollector extends AnnotatedCollector
{
    public final AnnotationIntrospector intro;
    public final boolean mergeAnnotations;
    
    public AnnotationCollector(final BaseException2 owner, AnnotationIntrospector introspector, final boolean mergeAnnotations) {
        super(owner);
        AnnotationIntrospector intro = null;
        if (owner == null) {
            introspector = null;
        }
        // intro is set only when both owner and introspector are non-null; otherwise it stays
        // null.
        if (introspector != null) {
            intro = introspector;
        }
        this.intro = intro;
        this.mergeAnnotations = mergeAnnotations;
    }
    
    /**
     * Only instance methods that are neither synthetic nor bridge and take at most two parameters
     * qualify; a static or three-argument method is skipped.
     */
    public static boolean isMemberMethod(final Method method) {
        final int modifiers = method.getModifiers();
        if (Modifier.isStatic(modifiers)) {
            return false;
        }
        if (method.isSynthetic()) {
            return false;
        }
        if (method.isBridge()) {
            return false;
        }
        final int parameterCount = method.getParameterCount();
        return parameterCount <= 2;
    }
    
    public final void collectMethods(final TypeDescriptor2 typeDescriptor2, final Class<?> clazz, final LinkedHashMap result, final Class<?> clazz2) {
        if (clazz2 != null) {
            this.collectSuperMethods(typeDescriptor2, clazz, result, clazz2);
        }
        if (clazz != null) {
            final Method[] declaredMethods = ClassUtil.n(clazz);
            for (final Method method : declaredMethods) {
                if (isMemberMethod(method)) {
                    final MethodKey methodKey = new MethodKey(method);
                    // An existing entry comes from the supertype pass or from earlier use of the
                    // same result map.
                    final ReflectedCall reflectedCall = (ReflectedCall) result.get(methodKey);
                    if (reflectedCall == null) {
                        CollectedAnnotations annotations;
                        // Without an owner, no annotations are read and the shared INSTANCE is
                        // used instead.
                        if (this.owner == null) {
                            annotations = NullAnnotationIntrospector.INSTANCE;
                        }
                        else {
                            annotations = this.collectAnnotations(method.getDeclaredAnnotations());
                        }
                        result.put(methodKey, new ReflectedCall(typeDescriptor2, method, annotations));
                    }
                    else {
                        // Merging here happens only when mergeAnnotations is set; otherwise the
                        // annotations already recorded stay as they were.
                        if (this.mergeAnnotations) {
                            reflectedCall.descriptor = this.mergeWith(reflectedCall.descriptor, method.getDeclaredAnnotations());
                        }
                        final Method method2 = reflectedCall.method;
                        // An entry created by collectSuperMethods has no Method yet, so the first
                        // declaration found here fills it in.
                        if (method2 == null) {
                            reflectedCall.method = method;
                        }
                        else if (Modifier.isAbstract(method2.getModifiers()) && !Modifier.isAbstract(method.getModifiers())) {
                            // a concrete declaration replaces an abstract one
                            reflectedCall.method = method;
                            // The receiver is updated together with the method, so both refer to
                            // the concrete declaration.
                            reflectedCall.receiver = typeDescriptor2;
                        }
                    }
                }
            }
        }
    }
    
    public final void collectSuperMethods(final TypeDescriptor2 typeDescriptor2, final Class<?> clazz, final LinkedHashMap result, final Class<?> clazz2) {
        // Returns without recording anything, so with no owner only the methods of clazz itself
        // are collected.
        if (this.owner == null) {
            return;
        }
        // There is nothing to scan when clazz2 is missing, equals clazz, or is Object.
        if (clazz2 != null && clazz2 != clazz) {
            final Class<Object> superclass = Object.class;
            if (clazz2 != superclass) {
                // ClassUtil.a fills this list, and its classes are scanned in list order.
                ArrayList result2 = new ArrayList<Object>(8);
                ClassUtil.a((Class)clazz2, (Class)clazz, (List)result2);
                Iterator iterator = result2.iterator();
                while (iterator.hasNext()) {
                    final Class clz2 = (Class<Object>)iterator.next();
                    for (final Method method : clz2.getDeclaredMethods()) {
                        if (isMemberMethod(method)) {
                            final MethodKey methodKey = new MethodKey(method);
                            final ReflectedCall reflectedCall = (ReflectedCall)result.get((Object)methodKey);
                            final Annotation[] declaredAnnotations = method.getDeclaredAnnotations();
                            if (reflectedCall == null) {
                                // Supertype entries carry annotations but a null Method, which
                                // collectMethods fills in when clazz declares the method.
                                final ReflectedCall value = new ReflectedCall(typeDescriptor2, null, this.collectAnnotations(declaredAnnotations));
                                result.put((Object)methodKey, (Object)value);
                            }
                            else {
                                // Unlike collectMethods, this pass always merges annotations for a
                                // method seen again, whatever mergeAnnotations says.
                                reflectedCall.descriptor = this.mergeWith(reflectedCall.descriptor, declaredAnnotations);
                            }
                        }
                    }
                }
            }
        }
    }
}
