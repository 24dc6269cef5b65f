/*
 * Attaches one throwable to another as suppressed through a reflectively obtained method, when
 * that method is available.
 */
package unnamed;

import java.lang.reflect.Method;

public class ThrowableSuppressor {
  public ThrowableSuppressor() {}

  public void addSuppressedSafely(Throwable super_, Throwable sub) {
    try {
      // These calls throw NullPointerException for null arguments, which the catch then rethrows
      // unchecked.
      super_.getClass();
      sub.getClass();
      Method methodHandle = ThrowableMethods.ADD_SUPPRESSED;
      if (methodHandle != null) {
        methodHandle.invoke(super_, sub);
      }
    } catch (Throwable t) {
      // Reflective invoke wraps exceptions thrown by the target in InvocationTargetException, and
      // that wrapper is what gets rethrown here.
      throw sneakyRethrow(t);
    }
  }

  public ThrowableSuppressor(int i) {}

  // Rethrows any throwable without declaring it.
  private static <T extends Throwable> RuntimeException sneakyRethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
