/*
 * Maps annotation types to annotations and tolerates a missing map: get returns null and size
 * returns 0 when annotations is null. merge combines two maps, and entries of the first win. The
 * kind chosen at construction decides whether the map starts out absent and whether toString
 * prints it.
 */
package unnamed;

import java.lang.annotation.Annotation;
import java.util.Collection;
import java.util.HashMap;

public final class AnnotationMap implements AnnotationMap2 {
    public static final ObjectFetcherFactory NO_ANNOTATIONS = new ObjectFetcherFactory(1);
    public final int kind;
    public HashMap annotations;

    /**
     * Kind 1 leaves annotations null; every other kind starts with an empty HashMap.
     */
    public AnnotationMap(int i) {
        this.kind = i;
        switch (i) {
            case 1:
                return;
            case 2:
                this.annotations = new HashMap();
                return;
            case 3:
                this.annotations = new HashMap();
                new HashMap();
                return;
            case 4:
                this.annotations = new HashMap();
                return;
            default:
                this.annotations = new HashMap();
                return;
        }
    }

    public static AnnotationMap merge(AnnotationMap annotationMap, AnnotationMap annotationMap2) {
        if (annotationMap != null) {
            HashMap map = annotationMap.annotations;
            if (map != null && !map.isEmpty()) {
                if (annotationMap2 != null) {
                    HashMap map1 = annotationMap2.annotations;
                    if (map1 != null && !map1.isEmpty()) {
                        // entries of the first map take precedence
                        HashMap map2 = new HashMap();
                        for (Annotation annotation : (Collection<Annotation>) annotationMap2.annotations.values()) {
                            map2.put(annotation.annotationType(), annotation);
                        }
                        for (Annotation annotation2 : (Collection<Annotation>) annotationMap.annotations.values()) {
                            map2.put(annotation2.annotationType(), annotation2);
                        }
                        annotationMap = new AnnotationMap(map2);
                    }
                }
                return annotationMap;
            }
        }
        return annotationMap2;
    }

    @Override
    public Annotation get(Class cls) {
        HashMap map = this.annotations;
        if (map == null) {
            return null;
        }
        return (Annotation) map.get(cls);
    }

    @Override
    public int size() {
        HashMap map = this.annotations;
        if (map == null) {
            return 0;
        }
        return map.size();
    }

    @Override
    public String toString() {
        HashMap map;
        // Only kind 1 prints its contents, as "[null]" when no map is set; other kinds use the
        // Object representation.
        switch (this.kind) {
            case 1:
                map = this.annotations;
                if (map == null) {
                    return "[null]";
                }
                return map.toString();
            default:
                return super.toString();
        }
    }

    /**
     * Stores the given map directly as kind 1, so later changes to that map show through.
     */
    public AnnotationMap(HashMap annotations) {
        this.kind = 1;
        this.annotations = annotations;
    }
}
