/*
 * A ListView whose layoutChildren swallows any IllegalStateException thrown by the base layout
 * pass, so that failure leaves the list unlaid for that pass instead of crashing.
 */
package com.fenlerel.libs.msdict.viewer.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class ListViewWords extends ListView {

    public ListViewWords(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public final void layoutChildren()
    {
        try {
            super.layoutChildren();
        } catch (IllegalStateException ex) {
            // Layout failures are ignored
        }
    }
}
