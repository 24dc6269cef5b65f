package unnamed;

import android.view.View;

/** Told by a SmartAdBanner when its placeholder is clicked; the main activity listens. */
public interface SmartAdBannerListener {
    void onMobiBannerClick(View view);
}
