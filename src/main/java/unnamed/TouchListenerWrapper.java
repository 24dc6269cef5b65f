/*
 * Forwards touch events by type: 0 goes to the DragStartHelper's onTouch, any other value passes
 * the SearchView, view and event to SearchView.c.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import androidx.core.view.DragStartHelper;

import com.google.android.material.search.SearchView;

public final class TouchListenerWrapper implements View.OnTouchListener {
   public final int type;
   public final Object target;

   /**
    * target must match type, or the cast in onTouch throws.
    */
   public TouchListenerWrapper(Object target, int type) {
      this.type = type;
      this.target = target;
   }

   @Override
   public final boolean onTouch(View view, MotionEvent event) {
      int type = this.type;
      Object target = this.target;
      switch(type) {
      case 0:
         return ((DragStartHelper)target).onTouch(view, event);
      default:
         return SearchView.c((SearchView)target, view, event);
      }
   }
}
