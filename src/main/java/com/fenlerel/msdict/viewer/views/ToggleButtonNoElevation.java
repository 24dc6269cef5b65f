/*
 * A ToggleButton whose setElevation override always passes 0 to the superclass, so every elevation
 * request leaves it flat.
 */
package com.fenlerel.msdict.viewer.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ToggleButton;

public class ToggleButtonNoElevation extends ToggleButton {

    public ToggleButtonNoElevation(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public ToggleButtonNoElevation(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setElevation(float elevation) {
        super.setElevation(0);
    }
}
