/*
 * Forwards a Single's success downstream and, on error, subscribes the same downstream to a
 * fallback source. The observer is itself the Disposable handed downstream and keeps the upstream
 * Disposable in its AtomicReference, so dispose acts on that reference through DisposableRefs.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReference;

public final class ResumeSingleObserver extends AtomicReference implements SingleObserver, Disposable {
   private static final long serialVersionUID = -5314538511045349925L;
   public final SingleObserver downstream;
   public final FallbackSource fallback;

   public ResumeSingleObserver(SingleObserver downstream, FallbackSource fallback1) {
      this.downstream = downstream;
      this.fallback = fallback1;
   }

   @Override
   public void a(Disposable d) {
      // Downstream receives this observer only when setOnce accepts d.
      if (DisposableRefs.setOnce(this, d)) {
         this.downstream.a(this);
      }
   }

   @Override
   public void dispose() {
      DisposableRefs.dispose(this);
   }

   public void onError(Throwable e) {
      SingleObserver c = this.downstream;

      SingleProducer next;
      try {
         next = (SingleProducer)this.fallback.source;
      } catch (Throwable fallbackError) {
         // Fatal throwables are rethrown; any other is combined with the original error and sent
         // downstream, with no fallback subscription.
         MiscUtils2.rethrowFatal(fallbackError);
         c.onError(new CompositeException(e, fallbackError));
         return;
      }

      // The fallback is subscribed with the same downstream, so its result replaces the failed
      // one.
      next.subscribe(new VariantHolder(19, this, c));
   }
   @Override
   public void onSuccess(Object value) {
      downstream.onSuccess(value);
   }
}
