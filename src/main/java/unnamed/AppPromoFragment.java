/*
 * Promotion dialog for another app of the publisher (tag "ab1", added by MainActivityTask): it
 * shows the app's icon and title, and install opens the app's store page.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenlerel.msdict.viewer.MSDictApp;

/**
 * Subclasses supply which app is promoted; the dialog's layout, wiring and store link stay fixed
 * here.
 */
public abstract class AppPromoFragment extends BaseDialogFragment implements View.OnClickListener {

    public abstract String getAppPackage();

    public abstract int getIconResId();

    public abstract String getTitle();

    @Override
    public final int getLayoutId() {
        return R.layout.app_promo_dialog;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // super inflates app_promo_dialog through getLayoutId, so that layout must contain the
        // icon, title and install views looked up below.
        View root = super.onCreateView(inflater, container, savedInstanceState);
        ((ImageView) root.findViewById(R.id.promo_app_icon)).setImageResource(getIconResId());
        ((TextView) root.findViewById(R.id.promo_app_title)).setText(getTitle());
        // The fragment itself handles the install tap in onClick.
        root.findViewById(R.id.promo_app_install).setOnClickListener(this);
        return root;
    }

    @Override
    public void onClick(View view) {
        // The link carries the package id and a referrer whose utm_source comes from
        // MSDictApp.getReferrerSource; %3D is the URL-encoded '='.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getAppPackage()
                + "&referrer=utm_source%3D" + MSDictApp.getReferrerSource(getActivity())));
        // With no activity to handle market: links, startActivity throws; the error is printed and
        // ignored.
        try {
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Closes the dialog whether or not the store opened.
        dismiss();
    }
}
