/*
 * A BasicProperty built with null as its third base argument and PropertyDetails.DEFAULT, which
 * also keeps one arbitrary extra object next to its name, type and member.
 */
package unnamed;

public final class TaggedPayloadRequest extends BasicProperty
{
    private static final long serialVersionUID = 1L;
    public final Object extra;

    public TaggedPayloadRequest(PropertyName propName, JavaType2 type, AnnotatedMember2 member, Object object)
    {
        super(propName, type, null, member, PropertyDetails.DEFAULT);
        this.extra = object;
    }
}
