/*
 * Writes boolean arrays as JSON, one generator.N call per element. f writes the elements between
 * generator.k0(values) and generator.O(), except for a one-element array when unwrapping single
 * values is enabled, where the bare element is written on its own. An array counts as empty only
 * when its length is 0.
 */
package unnamed;

public final class BooleanArraySerializer extends ArraySerializer {
   public BooleanArraySerializer(ArraySerializer base, TypeReference property, Boolean unwrapSingle) {
      super(base, property, unwrapSingle);
   }

   public BooleanArraySerializer(Class elemType) {
      super(elemType);
   }

   @Override
   public final ElementSerializer withValueTypeHandler(ValueTypeHandler typeHandler) {
      // Returns itself and ignores the handler, so boolean elements never get type information.
      return this;
   }

   @Override
   public final void serializeContents(Object value, JsonGenerator generator, SerializerProvider2 provider) {
      boolean[] values = (boolean[])value;
      int length = values.length;

      for(int i = 0; i < length; ++i) {
         boolean item = values[i];
         generator.N(item);
      }

   }

   @Override
   public final void f(Object value, JsonGenerator generator, SerializerProvider2 provider) {
      boolean[] values = (boolean[])value;
      int length = values.length;
      boolean unwrap = false;
      int i = 0;
      // Unwrapping is only considered for exactly one element, so [true] with unwrapping on is
      // written as true, while [true, false] is always written as a full array.
      if (length == 1) {
         unwrap = this.shouldUnwrapSingle(provider);
      }

      if (unwrap) {
         for(length = values.length; i < length; ++i) {
            boolean item = values[i];
            generator.N(item);
         }
      } else {
         generator.k0(values);
         length = values.length;

         for(i = 0; i < length; ++i) {
            boolean item = values[i];
            generator.N(item);
         }

         generator.O();
      }

   }

   @Override
   public final boolean d(SerializerProvider2 provider, Object value) {
      return ((boolean[])value).length == 0;
   }

   @Override
   public final SerializerBase withResolvedUnwrap(TypeReference property, Boolean unwrapSingle) {
      // Makes a copy that carries the property and unwrap setting that were resolved.
      return new BooleanArraySerializer(this, property, unwrapSingle);
   }

   static {
      TypeRegistry.INSTANCE.getClass();
      TypeRegistry.typeFor(Boolean.class);
   }
}
