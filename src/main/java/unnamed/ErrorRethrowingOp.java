/*
 * Deserialization step that always fails by rethrowing the NoClassDefFoundError it was built with,
 * whatever input it receives.
 */
package unnamed;

public final class ErrorRethrowingOp extends Nullability {
   /** Rethrown on every call. */
   public final NoClassDefFoundError error;

   public ErrorRethrowingOp(NoClassDefFoundError error) {
      super(0);
      this.error = error;
   }

   @Override
   public final Object resume(JsonReader reader, DeserializationContext ctxt) {
      throw error;
   }
}
