/*
 * Makes a LinearLayout both a nested-scrolling parent and a nested-scrolling child, with each role
 * backed by an androidx helper. It accepts every nested scroll from its descendants. On acceptance
 * it records the axes and starts its own nested scroll on the same axes toward its parent, and
 * when the scroll stops it stops its own. Its dispatch, enable and query methods pass straight
 * through to the child helper.
 */
package com.fenlerel.msdict.viewer.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.core.view.NestedScrollingChild;
import androidx.core.view.NestedScrollingChildHelper;
import androidx.core.view.NestedScrollingParent;
import androidx.core.view.NestedScrollingParentHelper;

public class NestedScrollLinearLayout extends LinearLayout implements NestedScrollingChild, NestedScrollingParent {
    /**
     * Holds this view's state as a nested-scrolling child: the enabled flag and the parent
     * currently cooperating with it.
     */
    public final NestedScrollingChildHelper childHelper;
    /**
     * Holds the axes accepted from descendants; getNestedScrollAxes reads them from here.
     */
    public final NestedScrollingParentHelper parentHelper;

    public NestedScrollLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.childHelper = new NestedScrollingChildHelper(this);
        this.parentHelper = new NestedScrollingParentHelper(this);
        // setNestedScrollingEnabled is overridden to use childHelper, so the helper must be
        // assigned first, as it is above.
        setNestedScrollingEnabled(true);
    }

    public NestedScrollLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.childHelper = new NestedScrollingChildHelper(this);
        this.parentHelper = new NestedScrollingParentHelper(this);
        // This constructor builds the same state as the other one, so either inflation path gives
        // the same behavior.
        setNestedScrollingEnabled(true);
    }

    @Override
    public final boolean dispatchNestedFling(float velocityX, float velocityY, boolean consumed) {
        return this.childHelper.dispatchNestedFling(velocityX, velocityY, consumed);
    }

    @Override
    public final boolean dispatchNestedPreFling(float velocityX, float velocityY) {
        return this.childHelper.dispatchNestedPreFling(velocityX, velocityY);
    }

    @Override
    public final boolean dispatchNestedPreScroll(int dx, int dy, int[] consumed, int[] offsetInWindow) {
        return this.childHelper.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow);
    }

    @Override
    public final boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int[] offsetInWindow) {
        return this.childHelper.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow);
    }

    @Override
    public int getNestedScrollAxes() {
        // Returns the axes recorded by onNestedScrollAccepted; the helper clears them when
        // onStopNestedScroll runs.
        return this.parentHelper.getNestedScrollAxes();
    }

    @Override
    public final boolean hasNestedScrollingParent() {
        return this.childHelper.hasNestedScrollingParent();
    }

    @Override
    public final boolean isNestedScrollingEnabled() {
        return this.childHelper.isNestedScrollingEnabled();
    }

    @Override
    public boolean onStartNestedScroll(View child, View target, int nestedScrollAxes) {
        // Every descendant and every axis is accepted, so each nested scroll below this view leads
        // to onNestedScrollAccepted.
        return true;
    }

    @Override
    public final void onNestedScrollAccepted(View child, View target, int axes) {
        this.parentHelper.onNestedScrollAccepted(child, target, axes);
        // The axes are recorded first and then a nested scroll on the same axes is started upward,
        // so this layout's own parent joins the scroll.
        startNestedScroll(axes);
    }

    @Override
    public final void onStopNestedScroll(View target) {
        this.parentHelper.onStopNestedScroll(target);
        // Clears the recorded axes, then ends the upward nested scroll started in
        // onNestedScrollAccepted.
        stopNestedScroll();
    }

    @Override
    public void setNestedScrollingEnabled(boolean enabled) {
        this.childHelper.setNestedScrollingEnabled(enabled);
    }

    @Override
    public final boolean startNestedScroll(int axes) {
        return this.childHelper.startNestedScroll(axes);
    }

    @Override
    public final void stopNestedScroll() {
        this.childHelper.stopNestedScroll();
    }
}
