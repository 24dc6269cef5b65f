/*
 * Looks up annotations by their annotation class and reports how many are held.
 */
package unnamed;

import java.lang.annotation.Annotation;

public interface AnnotationMap2 {
    Annotation get(Class annotationClass);

    int size();
}
