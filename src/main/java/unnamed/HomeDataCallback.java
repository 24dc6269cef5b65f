/*
 * Receives, for the home screen, which premium card CardAdsLoader has shown.
 */
package unnamed;

public final class HomeDataCallback {
    public final HomeFragment fragment;

    public HomeDataCallback(HomeFragment fragment) {
        this.fragment = fragment;
    }

    /** The home screen counts its cards as loaded once one has been shown. */
    public final void onCardShown(String card) {
        fragment.adsLoaded = true;
    }
}
