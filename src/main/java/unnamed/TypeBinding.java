package unnamed;

public final class TypeBinding {
   public final Class keyClass;
   public final Class valueClass;
   public final ValueConverter converter;

   public TypeBinding(Class keyClass, Class valueClass, ValueConverter converter) {
      this.keyClass = keyClass;
      this.valueClass = valueClass;
      this.converter = converter;
   }
}
