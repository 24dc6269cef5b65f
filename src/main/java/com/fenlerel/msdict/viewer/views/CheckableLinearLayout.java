/*
 * Makes a LinearLayout act as a Checkable. It adds the platform's checked state to its drawable
 * state whenever the checked flag is set, so state-list drawables on this layout can change with
 * it.
 */
package com.fenlerel.msdict.viewer.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;
import android.widget.LinearLayout;

public class CheckableLinearLayout extends LinearLayout implements Checkable {
    public static final int[] CHECKED_STATE_SET = {android.R.attr.state_checked};
    public boolean checked = false;

    public CheckableLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final boolean isChecked() {
        return checked;
    }

    @Override
    public final int[] onCreateDrawableState(int extraSpace) {
        // Reserves one extra slot so the checked state can be merged into the array without
        // growing it.
        int[] newDrawableState = super.onCreateDrawableState(extraSpace + 1);

        if (checked) {
            View.mergeDrawableStates(newDrawableState, CHECKED_STATE_SET);
        }

        return newDrawableState;
    }

    @Override
    public void setChecked(boolean checked) {
        this.checked = checked;
        // Makes the framework call onCreateDrawableState again, so the change shows at once.
        this.refreshDrawableState();
    }

    @Override
    public final void toggle() {
        this.setChecked(!checked);
    }
}
