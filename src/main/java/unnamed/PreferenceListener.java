/*
 * Preference listeners of an article screen (ArticleFragment). Kind 0 hears the default
 * preferences: a new "TextSize" is applied to the article view. Kind 1 hears the bookmark
 * preferences: the options menu is rebuilt, so the bookmark icon follows the change.
 */
package unnamed;

import android.content.SharedPreferences;

public final class PreferenceListener implements SharedPreferences.OnSharedPreferenceChangeListener {
    public final ArticleFragment fragment;
    public final int kind;

    public PreferenceListener(ArticleFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public final void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
        switch (kind) {
            case 0:
                if ("TextSize".equals(key) && fragment.articleView != null) {
                    fragment.articleView.setTextSize(prefs.getString(key, "normal"));
                }
                return;
            default:
                if (fragment.isAdded()) {
                    fragment.requireActivity().invalidateOptionsMenu();
                }
        }
    }
}
