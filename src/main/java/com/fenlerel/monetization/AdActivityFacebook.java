/*
 * Shows one Facebook native ad full screen, taken from the AdProvider singleton. onCreate passes
 * the ad action to ActionUtils and inflates the layout. It then fills the text views, downloads
 * the icon, attaches the ad to the media view and adds an AdChoices view. Finally it registers the
 * icon, text, media and button views for interaction on the window's decor view.
 */
package com.fenlerel.monetization;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.fenlerel.msdict.viewer.R;

import java.util.ArrayList;
import java.util.List;

public class AdActivityFacebook extends Activity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        ActionUtils.handleAction(this, "com.fenlerel.msdict.intent.action.AD");
        setContentView(R.layout.ad_activity_facebook);

        ImageView nativeAdIcon = (ImageView) findViewById(R.id.native_ad_icon);
        TextView nativeAdTitle = (TextView) findViewById(R.id.native_ad_title);
        MediaView nativeAdMedia = (MediaView) findViewById(R.id.native_ad_media);
        TextView nativeAdSocialContext = (TextView) findViewById(R.id.native_ad_social_context);
        TextView nativeAdBody = (TextView) findViewById(R.id.native_ad_body);
        Button nativeAdCallToAction = (Button) findViewById(R.id.native_ad_call_to_action);

        com.facebook.ads.NativeAd nativeAd = AdProvider.getInstance().getFacebookAd();
        // When no ad is available the layout stays empty and, unlike the AdMob screen, the
        // activity does not finish itself.
        if (nativeAd != null) {

            nativeAd.u();

            // Setting the Text
            nativeAdTitle.setText(nativeAd.g());
            nativeAdSocialContext.setText(nativeAd.j());
            nativeAdBody.setText(nativeAd.h());
            nativeAdCallToAction.setText(nativeAd.i());

            // Downloading and setting the ad icon.
            NativeAd.Image iconAd = nativeAd.e();
            com.facebook.ads.NativeAd.downloadAndDisplayImage(iconAd, nativeAdIcon);

            // Download and setting the cover image.
            nativeAdMedia.setNativeAd(nativeAd);

            // Add the Ad Choices icon
            LinearLayout adChoicesContainer = (LinearLayout) findViewById(R.id.ad_choices_container);
            // The AdChoices view is built from the same ad and placed in its own container from
            // the layout.
            com.facebook.ads.AdChoicesView adChoicesView = new com.facebook.ads.AdChoicesView(this, nativeAd, true);
            adChoicesContainer.addView(adChoicesView);

            // Add the clickable elements
            List<View> clickableViews = new ArrayList<View>();
            clickableViews.add(nativeAdIcon);
            clickableViews.add(nativeAdTitle);
            clickableViews.add(nativeAdMedia);
            clickableViews.add(nativeAdCallToAction);
            clickableViews.add(nativeAdSocialContext);
            clickableViews.add(nativeAdBody);
            clickableViews.add(nativeAdCallToAction);

            // The list passed with the decor view sets which of its child views respond as ad
            // clicks, rather than the whole window.
            nativeAd.registerViewForInteraction(getWindow().getDecorView(), clickableViews);
        }
    }

}
