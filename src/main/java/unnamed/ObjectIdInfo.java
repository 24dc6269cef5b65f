/*
 * Immutable record of an object id, the class it belongs to and where it was seen, rendered as
 * "Object id [id] (for class name) at location".
 */
package unnamed;

public final class ObjectIdInfo {
    public final SourceLocation location;
    public final Class type;
    public final Object id;

    public ObjectIdInfo(Object id, Class type, SourceLocation location) {
        this.id = id;
        this.type = type;
        this.location = location;
    }

    public final String toString() {
        String template = "Object id [%s] (for %s) at %s";
        return String.format(template, this.id, ClassUtil.nameOf(this.type), this.location);
    }
}
