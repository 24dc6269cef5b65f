/*
 * Runnable that, while the weakly held context is still alive, marks popups as allowed and calls
 * MSDictApp.updateTttService; once the reference is cleared it does nothing. The shared static
 * Handler and instance slot let it be posted and reused.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;

import com.fenlerel.msdict.viewer.MSDictApp;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

public final class ContextRefreshTask implements Runnable {

   public static ContextRefreshTask instance;
   public static final Handler handler = new Handler();
   public WeakReference contextRef;

   @Override
   public final void run() {
      Reference contextRef = this.contextRef;
      Context context = (Context) contextRef.get();
      if (context != null) {
         AppPrefs.setPopupAllowed(context, true);
         MSDictApp.updateTttService(context);
      }
   }
}
