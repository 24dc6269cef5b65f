/*
 * Runs a CoordinatorLayout whose first child must be an AppBarLayout. A compound button attached
 * through setHiderButton expands or collapses that app bar through CoordinatorToggleListener, and
 * ShowHideOffsetListener receives the app bar's offset changes.
 */
package com.fenlerel.msdict.viewer.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.CompoundButton;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;

import unnamed.CoordinatorToggleListener;
import unnamed.ShowHideOffsetListener;

public class CoordinatorShowHideLayout extends CoordinatorLayout {
    public static final int defaultState = 0;
    /**
     * Created once per layout with a reference back to it, and shared by every button passed to
     * setHiderButton.
     */
    public final CoordinatorToggleListener hiderClickListener;
    public int scrollOffset;
    public CompoundButton hiderButton;

    public CoordinatorShowHideLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        ViewConfiguration cfg = ViewConfiguration.get(getContext());
        int touchSlop = cfg.getScaledTouchSlop();

        scrollOffset = 0;
        hiderClickListener = new CoordinatorToggleListener(this);
    }

    public CoordinatorShowHideLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ViewConfiguration cfg = ViewConfiguration.get(getContext());
        int touchSlop = cfg.getScaledTouchSlop();

        scrollOffset = 0;
        hiderClickListener = new CoordinatorToggleListener(this);
    }

    @Override
    public final void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        View appBar = this.getChildAt(0);
        int appHeight = appBar.getHeight();
    }

    /**
     * The first child must be an AppBarLayout, or the cast throws. Each call registers a further
     * offset listener on it. With a non-null button, the app bar animates to expanded when the
     * button is checked and collapsed when it is not.
     */
    public void setHiderButton(CompoundButton button) {
        this.hiderButton = button;

        if (button != null) {
            this.hiderButton.setOnClickListener(this.hiderClickListener);
        }

        ((AppBarLayout) this.getChildAt(0)).addOnOffsetChangedListener(new ShowHideOffsetListener(this));

        if (button != null) {
            boolean isChecked = button.isChecked();
            ((AppBarLayout) this.getChildAt(0)).setExpanded(isChecked, true);
        }
    }
}
