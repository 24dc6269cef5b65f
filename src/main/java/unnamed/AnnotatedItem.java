/*
 * Final subclass of AnnotatedBase that adds no behaviour; its three-argument constructor passes
 * type context, class info and annotations up.
 */
package unnamed;

public final class AnnotatedItem extends AnnotatedBase {
    private static final long serialVersionUID = 1;

    public AnnotatedItem() {
    }

    public AnnotatedItem(TypeContext typeContext, ClassInfo classInfo, AnnotationSet annotationSet) {
        super(typeContext, classInfo, annotationSet);
    }
}
