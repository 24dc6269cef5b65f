/*
 * Shows a full-screen web page for a bulk notification, with a transparent toolbar over it and a
 * purchase button. onCreate binds the views, configures the WebView, then loads content or
 * restores saved WebView state. Content is a remote-config screen link resolved through LinkRouter
 * into onLinkResolved, or else HTML from the intent. BulkWebViewClient forwards page start, finish
 * and error events to hideErrorText, onPageLoaded and showNetworkError, which share errorText,
 * progressBar, failedUrl and colorsOverridden. A loaded page can recolor the status bar and
 * toolbar through its URL fragment. Back, toolbar taps and completed purchases all return to
 * MainActivity.
 */
package com.fenlerel.msdict.viewer;

import android.annotation.TargetApi;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.Spannable;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.StrikethroughSpan;
import android.view.View;
import android.view.Window;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.fenlerel.billing.BillingHelper;
import com.fenlerel.links.router.LinkRouter;
import com.fenlerel.msdict.network.NetworkUtils;
import com.fenlerel.msdict.display.DisplayUtils;
import com.fenlerel.msdict.viewer.settings.AppSettings;
import com.fenlerel.msdict.viewer.theme.ThemeUtils;

import java.net.URL;
import java.util.HashMap;

@SuppressWarnings("SameParameterValue")
public class BulkNotificationActivity extends BaseViewerActivity implements View.OnClickListener,LinkRouter
        .LinkListener
{
    protected TextView errorText;
    protected ProgressBar progressBar;
    private WebView webView;
    private Toolbar toolbar;
    protected boolean showErrorOnWarning;
    /**
     * URL of the last load that failed while offline. When that same URL finishes, onPageLoaded
     * keeps the error text visible, then clears this field.
     */
    protected String failedUrl;
    private String targetUrl;
    /**
     * Set once a loaded page supplies colors through its fragment. From then on showNetworkError
     * does nothing for the rest of this activity's life.
     */
    private boolean colorsOverridden;
    private Button buyButton;

    private void setNavigationBarColor(int color)
    {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            if (window != null) {
                window.setNavigationBarColor(color);
            }
        }
    }

    /**
     * Each color is parsed as hex without alpha and made opaque by OR-ing in 0xFF000000, so ff0000
     * becomes 0xFFFF0000. Empty strings are skipped. Text that does not parse, or a hex value
     * above 7fffffff, throws; the throw is swallowed and that color stays unchanged. A parsed
     * value of exactly -1 is also left unapplied.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    private void applyColors(String statusBarColor, String toolbarTextColor)
    {
        if (!TextUtils.isEmpty(statusBarColor)) {
            int c = -1;
            try {
                c = Integer.valueOf(statusBarColor, 16);
            } catch (Exception e) {}
            if (c != -1) {
                setStatusBarColor(c | 0xFF000000);
            }
        }

        if (!TextUtils.isEmpty(toolbarTextColor)) {
            int c = -1;
            try {
                c = Integer.valueOf(toolbarTextColor, 16);
            } catch (Exception e) {}
            if (c != -1) {
                applyToolbarColor(c | 0xFF000000);
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void setStatusBarColor(int color)
    {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            if (window != null) {
                window.setStatusBarColor(color);
            }
        }
    }

    /**
     * Colors both the title and the navigation icon, so a page-supplied toolbar text color also
     * tints that icon.
     */
    private void applyToolbarColor(int color)
    {
        toolbar.setTitleTextColor(color);
        tintNavigationIcon(color);
    }

    private void tintNavigationIcon(int color)
    {
        Drawable drawable = toolbar.getNavigationIcon();
        if (drawable != null) {
            // MULTIPLY scales the icon's channels by the color while keeping its shape and alpha,
            // so a white icon takes the color exactly.
            drawable.setColorFilter(color, PorterDuff.Mode.MULTIPLY);
        }
    }

    /**
     * Starts MainActivity, setting the given action only when it is non-null, and finishes this
     * screen so it is not left beneath it.
     */
    private void openMainActivity(String requestedAction)
    {
        Intent intent = new Intent(this, MainActivity.class);
        if (requestedAction != null) {
            intent.setAction(requestedAction);
        }
        startActivity(intent);
        finish();
    }

    @SuppressWarnings("deprecation")
    private void clearWebView()
    {
        if (webView != null) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
                webView.clearView();
            } else {
                webView.loadUrl("about:blank");
            }
        }
    }

    private String getTargetScreen()
    {
        // Read from remote config on every call. An empty value makes loadContent fall back to the
        // intent's HTML.
        return FirebaseRemoteConfig.getInstance().getString("bulk_notification_target_screen");
    }

    /**
     * Routes WebView callbacks to the activity's page and error handlers. Both overloads of the
     * error and navigation callbacks are overridden, so either one reaches the same handler.
     */
    private class BulkWebViewClient extends WebViewClient
    {
        @Override
        public void onPageFinished(WebView view, String url)
        {
            onPageLoaded(url);
            super.onPageFinished(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon)
        {
            onPageLoading();
            // Hiding the error at page start means a fresh load clears an earlier error, except
            // for the about:blank page that clearWebView loads.
            hideErrorText(url);
            super.onPageStarted(view, url, favicon);
        }

        @Override
        @SuppressWarnings("deprecation")
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
        {
            showNetworkError(errorCode, description, failingUrl);
        }

        @Override
        @TargetApi(Build.VERSION_CODES.M)
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error)
        {
            String strUrl = null;
            if (request != null && request.getUrl() != null) {
                strUrl = request.getUrl().toString();
            }
            // A null error is reported as code -1 with no description.
            showNetworkError(error == null ? -1 : error.getErrorCode(),
                    error == null ? null : error.getDescription().toString(), strUrl);
        }

        @Override
        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse)
        {
            // Code -1 and a null description stand in when there is no response, and a failed URL
            // lookup leaves the URL null.
            int errorCode = -1;
            String description = null;
            if (errorResponse != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                errorCode = errorResponse.getStatusCode();
                description = errorResponse.getReasonPhrase();
            }
            String strUrl = null;
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    strUrl = request.getUrl().toString();
                }
            } catch (Exception e) {}
            showNetworkError(errorCode, description, strUrl);
            super.onReceivedHttpError(view, request, errorResponse);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error)
        {
            // SSL failures are reported with a fixed code before the base class deals with the
            // handler.
            showNetworkError(-11, "SSL error", error.getUrl());
            super.onReceivedSslError(view, handler, error);
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url)
        {
            return super.shouldInterceptRequest(view, url);
        }

        @SuppressWarnings("ConstantConditions")
        @Override
        @TargetApi(Build.VERSION_CODES.N)
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request)
        {
            String strRequest = request.getUrl().toString();
            // onUrlNavigate only makes the WebView visible and returns false, so the base class
            // always makes the final decision.
            boolean ret = onUrlNavigate(view, strRequest);
            if (!ret) {
                ret = super.shouldOverrideUrlLoading(view, request);
            }
            return ret;
        }

        @SuppressWarnings("deprecation")
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url)
        {
            boolean ret = onUrlNavigate(view, url);
            if (!ret) {
                ret = super.shouldOverrideUrlLoading(view, url);
            }
            return ret;
        }
    }

    public boolean isMultiPane()
    {
        return getResources().getBoolean(R.bool.multi_pane_layout);
    }

    private void setupToolbar()
    {
        float toolbarHeight = 56f;
        // 56 dp is converted to pixels and applied as both the minimum and the exact height.
        int toolbarHeightP = (int) DisplayUtils.dpToPx(toolbarHeight);
        toolbar.setMinimumHeight(toolbarHeightP);
        toolbar.getLayoutParams().height = toolbarHeightP;
        toolbar.requestLayout();

        toolbar.setBackgroundColor(getResources().getColor(android.R.color.transparent));

        // stop placing the webview below the toolbar
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) webView.getLayoutParams();
        // Clearing the BELOW rule lets the WebView start at the top of the layout, overlapping the
        // transparent toolbar.
        layoutParams.addRule(RelativeLayout.BELOW, 0);

        toolbar.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // A tap anywhere on the toolbar acts as back, which returns to MainActivity.
                onBackPressed();
            }
        });

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                // Multi-pane layouts get a fixed grey status bar and a black navigation bar. Any
                // exception while reading the resources is ignored.
                if (isMultiPane()) {
                    setStatusBarColor(getResources().getColor(R.color.color_grey_18));
                    setNavigationBarColor(getResources().getColor(android.R.color.black));
                }
            } catch (Exception e) {}
        }
    }

    /**
     * Returns true only when this call changed the bar to visible. When the show_progress_bar
     * extra is absent or false, it never shows the bar.
     */
    private boolean showProgressBar()
    {
        boolean shown = false;
        if (shouldShowProgressBar()) {
            if (progressBar != null && progressBar.getVisibility() != View.VISIBLE) {
                progressBar.setVisibility(ProgressBar.VISIBLE);
                shown = true;
            }
        }
        return shown;
    }

    /**
     * Returns true only when the bar was not already gone.
     */
    private boolean hideProgressBar()
    {
        boolean hidden = false;
        if (progressBar != null && progressBar.getVisibility() != View.GONE) {
            progressBar.setVisibility(ProgressBar.GONE);
            hidden = true;
        }
        return hidden;
    }

    protected boolean shouldShowProgressBar()
    {
        return getIntent().getBooleanExtra("show_progress_bar", false);
    }

    public void onPageLoading()
    {
    }

    public void hideErrorText(String url)
    {
        if (errorText != null && !"about:blank".equals(url))
            errorText.setVisibility(View.GONE);
    }

    /**
     * The error code and description are ignored. The message appears only while the device
     * reports no network, and never after a page has overridden the colors. In that case it shows
     * the unavailable title, hides the progress bar, records the failing URL and blanks the page.
     * With a network present, HTTP, SSL and load errors leave the screen unchanged.
     */
    public void showNetworkError(int errorCode, String data, String url)
    {
        if (!colorsOverridden) {
            boolean show = !NetworkUtils.isNetworkAvailable(this);
            if (show) {
                String text = getResources().getString(R.string.msg_network_unavailable_title);
                if (errorText != null) {
                    errorText.setText(text);
                    errorText.setVisibility(View.VISIBLE);
                }
                if (progressBar != null) {
                    progressBar.setVisibility(ProgressBar.GONE);
                }
                failedUrl = url;
                clearWebView();
            }
        }
    }

    public void onPageLoaded(String url)
    {
        // Finishes of about:blank, finishes while closing and finishes while offline are ignored,
        // so the error set by showNetworkError stays on screen.
        if (!isFinishing() && !"about:blank".equals(url) && NetworkUtils.isNetworkAvailable(this)) {
            if (progressBar != null)
                hideProgressBar();
            // The error text stays visible only when the page that finished is the one recorded as
            // failed.
            if (failedUrl == null || !failedUrl.equals(url)) {
                if (errorText != null)
                    errorText.setVisibility(View.GONE);
            }
            failedUrl = null;
            URL u = null;
            try {
                u = new URL(url);
            } catch (Throwable ignored) {
                return;
            }

            String hash = u.getRef();
            Uri uri;
            try {
                uri = Uri.parse(hash);
            } catch (Throwable ignored) {
                return;
            }

            if ("colors".equals(uri.getHost())) {
                colorsOverridden = true;
                String statusBarColor = uri.getQueryParameter("statusBar");
                String toolbarTextColor = uri.getQueryParameter("toolbarTextColor");
                applyColors(statusBarColor, toolbarTextColor);
            }
        }
    }

    /**
     * Never consumes a navigation; it only makes the WebView visible.
     */
    public boolean onUrlNavigate(WebView view, String url)
    {
        webView.setVisibility(View.VISIBLE);
        return false;
    }

    ////////////////////////////////////////////////////////////////////////////
    // region webview
    protected boolean allowZoom()
    {
        return true;
    }

    /**
     * JavaScript is enabled for loaded pages. Zoom is pinch-only because the on-screen controls
     * are hidden. Wide viewport with overview mode fits the page width to the screen, and KitKat
     * and later autosize text. The progress bar is shown here only when the show_progress_bar
     * extra asks for it.
     */
    @SuppressWarnings({"deprecation", "ConstantConditions"})
    private void setupWebView()
    {
        WebSettings settings = webView.getSettings();

        settings.setJavaScriptEnabled(true);

        if (allowZoom()) {
            settings.setSupportZoom(true);
            settings.setBuiltInZoomControls(true);
            settings.setDisplayZoomControls(false);
        }

        webView.setWebViewClient(new BulkWebViewClient());

        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);
        } else {
            settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        }

        if (shouldShowProgressBar()) {
            showProgressBar();
        }
    }

    // endregion
    ///////////////////////////////////////////////////////////////////////////

    @Override
    protected void setupActionBar()
    {
    }

    @Override
    protected void setupDrawer()
    {
    }

    @Override
    protected void setupAds()
    {
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Single-pane devices are locked to portrait, following the sensor between the two
        // portrait orientations.
        if (!isMultiPane()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        }
        setContentView(R.layout.bulk_notification_activity);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        webView = (WebView) findViewById(R.id.webView);
        progressBar = (ProgressBar) findViewById(R.id.webview_progress_bar);
        errorText = (TextView) findViewById(R.id.webview_error_text);
        buyButton = (Button) findViewById(R.id.buttonBuy);

        setupWebView();

        errorText.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                reloadPage();
            }
        });

        showErrorOnWarning = getIntent().getBooleanExtra("show_error_on_warning", false);
        // A fresh start loads content. A recreated activity instead restores the WebView state
        // saved in onSaveInstanceState.
        if (savedInstanceState == null) {
            loadContent();
        } else {
            webView.restoreState(savedInstanceState);
        }
        targetUrl = getTargetScreen();

        setupToolbar();
    }

    /**
     * A non-empty remote-config screen wins: LinkRouter resolves it and calls onLinkResolved,
     * which loads the result. Otherwise the intent's html_to_load string is loaded with no base
     * URL. When both are empty nothing loads.
     */
    protected void loadContent()
    {
        String screenToLoad = getTargetScreen();
        if (!TextUtils.isEmpty(screenToLoad)) {
            LinkRouter.resolve(screenToLoad, this);
        } else {
            String content = getIntent().getStringExtra("html_to_load");
            if (!TextUtils.isEmpty(content)) {
                webView.loadDataWithBaseURL(null, content, "text/html", "UTF-8", null);
            }
        }
    }

    @Override
    public void onBillingUpdated()
    {
        super.onBillingUpdated();
        updateBuyButton();
    }

    @Override
    public void onDestroy()
    {
        // The WebView is destroyed and set to null before the base teardown, so a late
        // onLinkResolved sees null and loads nothing.
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }

    @Override
    public void onLinkResolved(String url)
    {
        // Resolution can complete while the activity is closing or already destroyed, so the load
        // is skipped then and any throw from it is ignored.
        if (webView != null && !isFinishing()) {
            try {
                webView.loadUrl(url);
            } catch (Throwable ignored) {}
        }
    }

    @Override
    public void onPause()
    {
        super.onPause();
        webView.onPause();
    }

    @Override
    protected boolean isFullScreen()
    {
        return true;
    }

    /**
     * Used by the error-text tap and by onResume. It hides the error first so the page callbacks
     * start from a clean state, and shows the progress bar only if the intent allows it.
     */
    protected void reloadPage()
    {
        errorText.setVisibility(View.GONE);
        showProgressBar();
        loadContent();
    }

    @Override
    protected void onResume()
    {
        webView.onResume();
        // Coming back while an error is on screen retries the load automatically.
        if (errorText.getVisibility() == View.VISIBLE) {
            reloadPage();
        }
        // The buy button appears here only once billing prices are loaded. Otherwise
        // onBillingUpdated shows it later.
        if (BillingHelper.arePricesLoaded()) {
            updateBuyButton();
        }
        super.onResume();
    }

    private void returnToMain()
    {
        openMainActivity(null);
    }

    @Override
    public void onPurchaseFinished()
    {
        super.onPurchaseFinished();
        returnToMain();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 4101 goes to onRequestResult. Every other result is offered to
        // BillingHelper, and a handled result returns to MainActivity.
        if (requestCode == 4101) {
            onRequestResult(resultCode, data);
        } else {
            try {
                if (BillingHelper.getInstance().handleActivityResult(requestCode, resultCode, data)) {
                    returnToMain();
                }
            } catch (Exception ignored) {}
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        webView.saveState(outState);
    }

    /**
     * Back never steps through WebView history or earlier activities; it always opens MainActivity
     * and finishes.
     */
    @Override
    public void onBackPressed()
    {
        returnToMain();
    }

    /**
     * With a sale price and a regular price for the stored price region, the text shows the
     * regular price struck through, two spaces, then the sale price in bold yellow. For example, a
     * regular price of 4.99 and a sale price of 1.99 strike the first four characters. With a sale
     * price but no regional prices the text stays unchanged. Without a sale price the go-premium
     * label is used.
     */
    private void updateBuyButton()
    {
        if (buyButton != null) {
            buyButton.setOnClickListener(this);
            buyButton.setBackground(ThemeUtils.getBuyButtonBackground(this));
            buyButton.setVisibility(View.VISIBLE);
            String label = getString(R.string.label_go_premium);
            String priceSale = BillingHelper.getSalePrice();
            if (priceSale != null) {
                AppSettings appSettings = AppSettings.getInstance(this);
                HashMap<String, String> priceRegion = BillingHelper.getRegularPrices();
                if (priceRegion != null) {
                    String priceRegularStr = priceRegion.get(appSettings.getPriceRegion());
                    Spanned spanned = Html.fromHtml(priceRegularStr +
                            "&nbsp;&nbsp;<b><font color=\"#fee92c\">" + priceSale + "</font></b>");
                    buyButton.setText(spanned, TextView.BufferType.SPANNABLE);
                    ((Spannable) buyButton.getText()).setSpan(new StrikethroughSpan(), 0, priceRegularStr.length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            } else {
                buyButton.setText(label);
            }
        }
    }

    @Override
    public void onClick(View view)
    {
        // Only the buy button is handled, and it starts the purchase flow.
        if (view == buyButton) {
            startPurchase();
        }
    }
}
