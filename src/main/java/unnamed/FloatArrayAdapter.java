/*
 * Array writer for float arrays. createContextual makes a copy bound to a property and flag.
 * writeArray wraps the elements in start and end array calls, or writes a single element bare when
 * shouldUnwrapSingle allows it. writeElements always writes the elements without the surrounding
 * array.
 */
package unnamed;

public final class FloatArrayAdapter extends ArrayWriterBase {

    static {
        // Loading the class also asks the type registry to construct the float type.
        TypeRegistry.instance.getClass();
        TypeRegistry.constructType(Float.TYPE);
    }

    public FloatArrayAdapter(ContainerWriter source, PropertyInfo property, Boolean flag) {
        super(source, property, flag);
    }

    public FloatArrayAdapter(Class type) {
        super(type);
    }

    @Override
    public final boolean isEmptyArray(SerializationContext context, Object arr) {
        return ((float[]) arr).length == 0;
    }

    @Override
    public final void writeArray(Object arr, OutputGenerator generator, SerializationContext context) {
        float[] array = (float[]) arr;
        // A single element may be written without the surrounding array
        if (array.length == 1 && shouldUnwrapSingle(context)) {
            for (float value : array) {
                generator.writeFloat(value);
            }

        } else {
            generator.startArray(array);
            for (float value : array) {
                generator.writeFloat(value);
            }

            generator.endArray();
        }
    }

    @Override
    public final ValueWriter createContextual(PropertyInfo property, Boolean flag) {
        return new FloatArrayAdapter(this, property, flag);
    }

    @Override
    public final void writeElements(Object arr, OutputGenerator generator, SerializationContext context) {
        float[] array = (float[]) arr;
        for (float value : array) {
            generator.writeFloat(value);
        }

    }
}
