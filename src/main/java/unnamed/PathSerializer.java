package unnamed;

import java.nio.file.Path;

public final class PathSerializer extends ScalarSerializer {
    private static final long serialVersionUID = 1L;

    public PathSerializer(Class c) {
        super(c);
    }

    @Override
    public final void serialize(Object obj, JsonWriter generator, SerializerContext provider) {
        generator.writeString(((Path) obj).toUri().toString());
    }

    @Override
    public final void serializeWithType(Object obj, JsonWriter generator, SerializerContext provider, TypeInfoWriter typeSerializer) {
        // The typed form wraps the same string in the type serializer's prefix and suffix, using a
        // string-valued type id tied to Path.class.
        Path path = (Path) obj;
        TypeIdHolder typeId = typeSerializer.typeId(TokenType.VALUE_STRING, path);
        typeId.forValueType = Path.class;
        TypeIdHolder writtenTypeId = typeSerializer.writeTypePrefix(generator, typeId);
        generator.writeString(path.toUri().toString());
        typeSerializer.writeTypeSuffix(generator, writtenTypeId);
    }
}
