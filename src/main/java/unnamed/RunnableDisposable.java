/*
 * DisposableReference whose toString shows whether it is disposed and the held value, printing
 * null as "null".
 */
package unnamed;

public final class RunnableDisposable extends DisposableReference {
  private static final long serialVersionUID = -8219729196779211169L;
  
  public RunnableDisposable(Object value) {
    super(value);
  }
  
  @Override
  public final String toString() {
    return "RunnableDisposable(disposed=" + isDisposed() + ", " + String.valueOf((Object) get()) + ")";
  }
}
