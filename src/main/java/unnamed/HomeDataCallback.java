/*
 * Receives, for the home screen, which premium card CardAdsLoader has shown, and the word of the
 * day's article URL, whose article the engine then loads into the card (DictionaryTask mode 1).
 */
package unnamed;

import android.text.TextUtils;

public final class HomeDataCallback implements ArticleDisplayCallback {
    public final HomeFragment fragment;

    public HomeDataCallback(HomeFragment fragment) {
        this.fragment = fragment;
    }

    /** The home screen counts its cards as loaded once one has been shown. */
    public final void onCardShown(String card) {
        fragment.adsLoaded = true;
    }

    @Override
    public final void showArticle(String url) {
        fragment.wotdUrl = url;
        if (!TextUtils.isEmpty(url) && fragment.isAdded()) {
            MSDictEngine2.getInstance(fragment.getActivity()).addListener(new DictionaryTask(1, fragment, url));
        }
    }
}
