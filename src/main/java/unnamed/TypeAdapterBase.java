/*
 * Abstract base that pairs a JavaType2 with a TypeRegistry. Subclasses give a name, parse a
 * type-id string into a JavaType2 (or throw TypeIdException), and format values as ids.
 */
package unnamed;

public abstract class TypeAdapterBase {
    public final TypeRegistry mapper;
    public final JavaType2 javaType;

    public TypeAdapterBase(JavaType2 javaType, TypeRegistry mapper) {
        this.javaType = javaType;
        this.mapper = mapper;
    }

    public abstract String name();

    public abstract JavaType2 parse(ResolutionContext ctx, String str) throws TypeIdException;

    public abstract String format(Object value);

    public abstract String formatAs(Object value, Class pojoType);
}
