/*
 * Forwards subscription, success and completion downstream. On error it asks resumeFunction for a
 * fallback source and subscribes a VariantHolder to it, so downstream then gets the fallback's
 * signals. The AtomicReference holds the current upstream Disposable, which dispose cancels.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReference;

/**
 * When the source reports a {@link Throwable}, this observer switches to the next source
 * provided by a resume function.
 */
public final class ResumeOnErrorObserver extends AtomicReference<Disposable>
    implements ResultObserver, Disposable {

   private static final long serialVersionUID = 2026620218879969836L;
   public final ResultObserver downstream;

   public final Transform resumeFunction;

   public final boolean allowFatal;

   public ResumeOnErrorObserver(final ResultObserver actual, final Transform resumeFunction) {
      this.downstream = actual;
      this.resumeFunction = resumeFunction;
      this.allowFatal = true;
   }

   @Override
   public void onSubscribe(final Disposable d) {
      // Downstream sees this observer as its handle only when setOnce accepts d.
      if (DisposableHelper.setOnce(this, d)) {

         downstream.onSubscribe(this);
      }
   }

   @Override
   public void dispose() {
      DisposableHelper.dispose(this);
   }

   @Override
   public void onSuccess(final Object value) {
      downstream.onSuccess(value);
   }

   @Override
   public void onError(final Throwable e) {

      if (!allowFatal && !(e instanceof Exception)) {
         downstream.onError(e);
         return;
      }
      Upstream source;

      // A throwing or null-returning resumeFunction ends the stream with a CompositeException
      // holding both errors, after rethrowFatal has had a chance to rethrow.
      try {
         Object next = resumeFunction.apply(e);
         ActivityUtils.checkNotNull(next, "The resumeFunction returned a null MaybeSource");
         source = (Upstream) next;
      } catch (final Throwable ex) {
         MiscUtils2.rethrowFatal(ex);
         downstream.onError(new CompositeException(e, ex));
         return;
      }

      // The failed upstream's reference is replaced with null before the fallback is subscribed.
      DisposableHelper.replace(this, null);

      // The holder receives downstream and this observer to relay the fallback's signals.
      final VariantHolder observer = new VariantHolder(6 , downstream, this);
      ((BaseMaybe) source).subscribe(observer);
   }

   @Override
   public void onComplete() {
      downstream.onComplete();
   }
}
