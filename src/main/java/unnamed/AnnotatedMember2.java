/*
 * Base for a reflective member that pairs a type descriptor with an optional annotation map.
 * Annotation lookups treat a null map, or a null backing HashMap, as having no annotations.
 * Subclasses supply the member, its declaring class and invocation, and the copy made with new
 * annotations.
 */
package unnamed;

import java.io.Serializable;
import java.lang.annotation.Annotation;
import java.lang.reflect.Member;
import java.util.HashMap;

public abstract class AnnotatedMember2 extends ResourceUtils implements Serializable {
    private static final long serialVersionUID = 1;
    /**
     * Both fields are transient, so default serialisation leaves them out. The null checks below
     * cover a missing map.
     */
    public final transient AnnotationMap annotations;

    public final transient TypeDescriptor2 typeDescriptor;

    public AnnotatedMember2(TypeDescriptor2 typeDescriptor, AnnotationMap annotationMap) {
        super(0);
        this.typeDescriptor = typeDescriptor;
        this.annotations = annotationMap;
    }

    @Override
    public final Annotation getAnnotation(Class cls) {
        AnnotationMap annotationMap = this.annotations;
        if (annotationMap == null) {
            return null;
        }
        return annotationMap.get(cls);
    }

    public abstract Class getDeclaringClass();

    public abstract Member getMember();

    public abstract Object callOn(Object obj);

    public final boolean hasAnnotationType(Class cls) {
        AnnotationMap annotationMap = this.annotations;
        if (annotationMap == null) {
            return false;
        }
        // The map's backing HashMap is read directly, and a null one means no annotation types are
        // present.
        HashMap hashMap = annotationMap.annotations;
        if (hashMap == null) {
            return false;
        }
        return hashMap.containsKey(cls);
    }

    public final boolean hasAnyAnnotationType(Class[] clsArr) {
        AnnotationMap annotationMap = this.annotations;
        if (annotationMap == null) {
            return false;
        }
        if (annotationMap.annotations != null) {
            // Returns true on the first match. An empty array, or no match at all, gives false.
            for (Class cls : clsArr) {
                if (annotationMap.annotations.containsKey(cls)) {
                    return true;
                }
            }
            return false;
        }
        return false;
    }

    public abstract ResourceUtils withAnnotations(AnnotationMap annotationMap);

    public final void setAccessible(boolean z) {
        // When getMember returns null, accessibility is left unchanged.
        Member member = getMember();
        if (member != null) {
            ClassUtil.checkAndFixAccess(member, z);
        }
    }

    public String describe() {
        // For example, declaring class a.B and name x give "a.B#x".
        return getDeclaringClass().getName() + "#" + getName();
    }
}
