/*
 * Lets a DrawerLayout still see multi-touch gestures after a child has asked it not to intercept.
 * The last disallow request is remembered, and for multi-pointer events interception is switched
 * back on just for the dispatch.
 */
package com.fenlerel.msdict.viewer.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.drawerlayout.widget.DrawerLayout;

public class HackyDrawerLayout extends DrawerLayout {

    public boolean interceptDisallowed = false;

    public HackyDrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HackyDrawerLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public final boolean dispatchTouchEvent(MotionEvent ev) {

        if (ev.getPointerCount() > 1 && interceptDisallowed) {
            // Interception is re-enabled only for this dispatch. The call after it restores the
            // child's request, so interceptDisallowed is true again afterwards.
            requestDisallowInterceptTouchEvent(false);
            boolean handled = super.dispatchTouchEvent(ev);
            requestDisallowInterceptTouchEvent(true);
            return handled;
        } else {
            return super.dispatchTouchEvent(ev);
        }
    }

    @Override
    public final void requestDisallowInterceptTouchEvent(boolean b) {
        // preserve the state so multi-touch events can still
        // be intercepted by the drawer layout
        interceptDisallowed = b;
        super.requestDisallowInterceptTouchEvent(b);
    }
}
