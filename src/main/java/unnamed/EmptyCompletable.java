/*
 * A shared completable that finishes at once: each subscriber gets EmptyDisposable.INSTANCE and
 * then onComplete, with no error. call() returns null.
 */
package unnamed;

public final class EmptyCompletable extends CompletableBase implements CompletableCallable {
   public static final EmptyCompletable INSTANCE = new EmptyCompletable();

   @Override
   public final void subscribeActual(ResultObserver observer) {
      observer.onSubscribe(EmptyDisposable.INSTANCE);
      observer.onComplete();
   }

   @Override
   public final Object call() {
      return null;
   }
}
