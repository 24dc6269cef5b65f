/*
 * Shows one AdMob native ad full screen, picked by an integer extra in the launching intent, and
 * closes itself whenever it cannot show one. onCreate reads the extra and calls showContentAd or
 * showInstallAd. Each of these fetches its ad from the AdProvider singleton, inflates the matching
 * layout, wires the close image to onClick and passes the ad and its view to a populate method.
 * The populate methods bind each asset view on the native ad view and call setNativeAd last.
 * Pausing, tapping a close image, a missing extra or a missing ad all finish the activity.
 */
package com.fenlerel.monetization;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.ads.formats.NativeContentAdView;
import com.fenlerel.msdict.viewer.R;

import java.util.List;

public class AdActivityAdMob extends Activity implements View.OnClickListener
{
    @SuppressWarnings("ConstantConditions")
    private void showContentAd()
    {
        // A null ad from the provider means nothing is ready, so the activity finishes rather than
        // showing an empty layout.
        NativeContentAd ad = AdProvider.getInstance().getContentAd();
        if (ad != null) {
            setContentView(R.layout.ad_activity_ad_mob_content);
            findViewById(R.id.ad_content_image_close).setOnClickListener(this);
            NativeContentAdView adView = (NativeContentAdView) findViewById(R.id.native_ad_layout);
            populateContentAd(ad, adView);
        } else {
            finish();
        }
    }

    private void populateInstallAd(NativeAppInstallAd ad, NativeAppInstallAdView adView)
    {
        TextView heading = (TextView) adView.findViewById(R.id.ad_install_text_headline);
        ImageView imagePr = (ImageView) adView.findViewById(R.id.ad_install_image_primary);
        TextView bodyTv = (TextView) adView.findViewById(R.id.ad_install_text_body);
        ImageView iconIv = (ImageView) adView.findViewById(R.id.ad_install_image_icon);
        Button callToAction = (Button) adView.findViewById(R.id.ad_install_button);
        TextView priceTv = (TextView) adView.findViewById(R.id.ad_install_text_price);
        RatingBar ratingBar = (RatingBar) adView.findViewById(R.id.ad_install_rating);

        List<NativeAd.Image> images = ad.getImages();
        // Falls back to the icon when the ad has no images, so the primary image view always gets
        // a source. For example, an empty image list shows the icon in both image views.
        NativeAd.Image image = (images != null && images.size() > 0) ? images.get(0) : ad.getIcon();

        heading.setText(ad.getHeadline());
        imagePr.setImageDrawable(image.getDrawable());
        bodyTv.setText(ad.getBody());
        iconIv.setImageDrawable(ad.getIcon().getDrawable());
        callToAction.setText(ad.getCallToAction());
        // A null price leaves the price view as the layout defines it. An empty price shows the
        // localized free label in upper case, and any other text is shown as it is.
        CharSequence price = ad.getPrice();
        if (price != null) {
            if (price.length() > 0) {
                priceTv.setText(price);
            } else {
                priceTv.setText(getString(R.string.free).toUpperCase());
            }
        }
        if (ad.getStarRating() != null) {
            ratingBar.setVisibility(View.VISIBLE);
            // The rating is converted through its string form, so a rating of 4.5 becomes the
            // float 4.5.
            ratingBar.setRating(Float.valueOf(ad.getStarRating().toString()));
        } else {
            ratingBar.setVisibility(View.INVISIBLE);
        }

        adView.setHeadlineView(heading);
        adView.setImageView(imagePr);
        adView.setBodyView(bodyTv);
        adView.setIconView(iconIv);
        adView.setCallToActionView(callToAction);
        adView.setPriceView(priceTv);
        adView.setStarRatingView(ratingBar);
        adView.setNativeAd(ad);
    }

    private void populateContentAd(NativeContentAd ad, NativeContentAdView adView)
    {
        // Asset views are registered first and then filled through the ad view's getters, so these
        // IDs decide which views receive the text below.
        adView.setHeadlineView(adView.findViewById(R.id.ad_content_text_headline));
        adView.setImageView(adView.findViewById(R.id.ad_content_image_primary));
        adView.setBodyView(adView.findViewById(R.id.ad_content_text_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_content_button));
        adView.setAdvertiserView(adView.findViewById(R.id.ad_content_text_advertiser));

        ((TextView) adView.getHeadlineView()).setText(ad.getHeadline());
        ((TextView) adView.getBodyView()).setText(ad.getBody());
        ((TextView) adView.getCallToActionView()).setText(ad.getCallToAction());
        ((TextView) adView.getAdvertiserView()).setText(ad.getAdvertiser());

        List<NativeAd.Image> images = ad.getImages();
        // The image view is made visible only when at least one image exists. Otherwise it keeps
        // the visibility the layout gives it.
        if (images.size() > 0) {
            ((ImageView) adView.getImageView()).setImageDrawable(images.get(0).getDrawable());
            adView.getImageView().setVisibility(View.VISIBLE);
        }
        adView.setNativeAd(ad);
    }

    @SuppressWarnings("ConstantConditions")
    private void showInstallAd()
    {
        NativeAppInstallAd ad = AdProvider.getInstance().getInstallAd();
        if (ad != null) {
            setContentView(R.layout.ad_activity_ad_mob_install);
            findViewById(R.id.ad_install_image_close).setOnClickListener(this);
            NativeAppInstallAdView adView = (NativeAppInstallAdView) findViewById(R.id.ad_install_native);
            populateInstallAd(ad, adView);
        } else {
            finish();
        }
    }

    @Override
    public void onClick(View v)
    {
        if (v.getId() == R.id.ad_install_image_close || v.getId() == R.id.ad_content_image_close) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        ActionUtils.handleAction(this, "com.fenlerel.msdict.intent.action.AD");
        Bundle extras = getIntent().getExtras();
        // Without the extra there is no ad type to choose, so the activity closes at once.
        if (extras != null && extras.containsKey("AD_NOTIFICATION_TYPE")) {
            // Type 301 selects the content ad. Any other value selects the install ad.
            if (extras.getInt("AD_NOTIFICATION_TYPE") == 301) {
                showContentAd();
            } else {
                showInstallAd();
            }
        } else {
            finish();
        }
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        // Because every pause finishes the activity, the ad never stays in the back stack once the
        // user leaves it.
        finish();
    }
}
