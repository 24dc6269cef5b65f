/*
 * Checks resources under Robolectric. The article pager layout, inflated under the app's blue
 * light theme, must yield the app's own pager and an AppCompat toolbar. A layout id written as a
 * number in code must still name the expected entry.
 */
package com.fenlerel.msdict.viewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {

    @Test
    public void inflatesTheAppsOwnLayoutWithItsViews() {
        // The inflater takes its theme from this wrapper, so the layout's themed attributes
        // resolve against BlueLightTheme.
        Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.BlueLightTheme);
        View root = LayoutInflater.from(context).inflate(R.layout.fragment_article_pager, null);
        assertTrue(root.findViewById(R.id.articlePager) instanceof SwipeDisabledViewPager);
        assertTrue(root.findViewById(R.id.toolbar) instanceof Toolbar);
    }

    @Test
    public void keepsTheIdsWrittenInTheCode() {
        Context context = RuntimeEnvironment.getApplication();
        // The number must resolve to both this entry name and the layout type, so renumbered
        // resources fail here.
        assertEquals("search_view_body", context.getResources().getResourceEntryName(2131493156));
        assertEquals("layout", context.getResources().getResourceTypeName(2131493156));
    }
}
