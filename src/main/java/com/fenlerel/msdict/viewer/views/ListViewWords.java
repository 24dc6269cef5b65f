/*
 * Runs a ListView whose layout pass is skipped when layoutChildren throws IllegalStateException,
 * for example when ListView finds that its adapter's contents changed without a notification.
 */
package com.fenlerel.msdict.viewer.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class ListViewWords extends ListView {

    public ListViewWords(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ListViewWords(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public final void layoutChildren() {
        try {
            super.layoutChildren();
        } catch (IllegalStateException e) {
            // skip this layout pass
        }
    }
}
