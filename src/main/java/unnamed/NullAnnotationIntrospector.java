/*
 * Annotation collector that holds nothing and is shared through INSTANCE. It matches no
 * annotation, gives a new empty-built AnnotationMap each time, and returns the shared
 * MiscUtils.LOCK for parameters.
 */
package unnamed;

import java.lang.annotation.Annotation;

public final class NullAnnotationIntrospector extends MiscUtils {
    public static final NullAnnotationIntrospector INSTANCE = new NullAnnotationIntrospector();

    @Override 
    public final boolean matchesAnnotation(Annotation annotation) {
        return false;
    }

    @Override
    public final MiscUtils withAnnotation(Annotation newAnnotation) {
        // Adding an annotation yields a OneAnnotation that records that annotation and its type.
        Class annotationType = newAnnotation.annotationType();
        OneAnnotation settings = new OneAnnotation();
        settings.type = annotationType;
        settings.annotation = newAnnotation;
        return settings;
    }

    @Override
    public final AnnotationMap getSettings() {
    	AnnotationMap annotationMap = new AnnotationMap(1);
        return annotationMap;
    }

    @Override
    public final AnnotationMap2 getParameters() {
        return MiscUtils.LOCK;
    }
}
