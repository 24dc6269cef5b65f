/*
 * Collects annotations keyed by annotation type, so adding a second annotation of the same type
 * replaces the first. getSettings copies the collected values into a new AnnotationMap.
 * getParameters returns a TwoAnnotationMap when exactly two types are held and a general
 * AnnotationMap otherwise.
 */
package unnamed;

import java.lang.annotation.Annotation;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Smallish mutable collection class that can be used for
 * construction of {@link AnnotationMap} instances.
 */
public final class AnnotationMapBuilder extends MiscUtils {
        public final HashMap _annotationsByType;

        /**
         * If both classes are equal, annotation0 replaces annotation1 and the map holds one entry.
         */
        public AnnotationMapBuilder(Class cls1, Annotation annotation1, Class cls0, Annotation annotation0) {
                this._annotationsByType = new HashMap<>();
                this._annotationsByType.put(cls1, annotation1);
                this._annotationsByType.put(cls0, annotation0);
        }

        public final boolean matchesAnnotation(Annotation annotation) {
                return this._annotationsByType.containsKey(annotation.annotationType());
        }

        public final MiscUtils withAnnotation(Annotation annotation) {
                this._annotationsByType.put(annotation.annotationType(), annotation);
                return this;
        }

        public final AnnotationMap getSettings() {
                AnnotationMap annotationMap = new AnnotationMap(1);
                for (Annotation annotation : (Collection<Annotation>) this._annotationsByType.values()) {
                        if (annotationMap.annotations == null) {
                                annotationMap.annotations = new HashMap();
                        }
                        // Keys are re-derived from each annotation's own annotationType rather
                        // than from the builder's keys.
                        Annotation previous = (Annotation) annotationMap.annotations.put(annotation.annotationType(), annotation);
                        if (previous != null) {
                                previous.equals(annotation);
                        }
                }
                return annotationMap;
        }

        public final AnnotationMap2 getParameters() {
                // The constructor starts with two entries, so this path is taken only when both
                // classes were equal or when withAnnotation added a new type.
                if (this._annotationsByType.size() != 2) {
                        return new AnnotationMap(this._annotationsByType);
                }
                // The two entries come out in HashMap iteration order, not in insertion order.
                Iterator next = this._annotationsByType.entrySet().iterator();
                Map.Entry entry = (Map.Entry) next.next();
                Map.Entry entry2 = (Map.Entry) next.next();
                return new TwoAnnotationMap((Class) entry.getKey(), (Annotation) entry.getValue(), (Class) entry2.getKey(), (Annotation) entry2.getValue());
        }
}
