/*
 * Hosts a card checkout page in a WebView and turns the page's answers into an activity result.
 * onCreate builds the payment URL from product, user, stored nonce and app name, loads it or
 * restores WebView state, and starts a polling timeout thread. The WebViewClient sends page loads
 * to onPageLoaded and load failures to handleLoadError. On pages from the payment URL's origin,
 * onPageLoaded reads the URL fragment as a command: colors, cvv dialog, nonce storage or purchase
 * result. Back, a failure before the page sent its colors, and a finished result each end the
 * activity with a RESPONSE_CODE extra.
 */
package com.fenlerel.msdict.viewer;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.ConsoleMessage;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.fenlerel.billing.BillingHelper;
import com.fenlerel.billing.ProductInfo;
import com.fenlerel.monetization.ActionUtils;
import com.fenlerel.msdict.common.NetworkUtils;
import com.fenlerel.msdict.common.UserManager;
import com.fenlerel.msdict.display.DisplayUtils;
import com.fenlerel.msdict.viewer.settings.AppSettings;
import com.fenlerel.web.links.LinkRouter;

import java.io.Serializable;
import java.net.URL;
import java.net.URLEncoder;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class PayWithCardWebActivity extends PaymentBaseActivity implements LinkRouter.LinkListener {
    /**
     * Key in the default SharedPreferences: written when the page sends a request command, and
     * appended to the next payment URL by getNonceParam.
     */
    private final static String NONCE_STORAGE_KEY = "nonce";

    /**
     * Result payload sent back under INAPP_PURCHASE_DATA; it implements Serializable so it can
     * travel as an Intent extra.
     */
    public static class PurchaseData implements Serializable {
        public Date purchaseTime;
        public String transactionId;

        public String inAppData;
    }

    /**
     * Layout of the page's createTime parameter; used only by parseDate.
     */
    private DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * Set from the show_error_on_warning Intent extra in onCreate.
     */
    protected boolean showErrorOnWarning;

    private WebView webView;
    protected ProgressBar progressBar;
    private String initialUrl;
    /**
     * URL of the load that failed while the network was down; onPageLoaded keeps the error text up
     * if that same URL finishes loading.
     */
    protected String pendingErrorUrl;
    /**
     * Set by the first Page_Loaded or Time_Out_Page event, so the first of the two events to be
     * logged stops the other.
     */
    private boolean timeoutLogged;
    private boolean errorLogged;
    private boolean timeoutErrorLogged;
    /**
     * Becomes true once the page sends its colors command; after that, handleLoadError only stops
     * the timeout and leaves the page alone.
     */
    private boolean colorsApplied;
    /**
     * True while the page reports a CVV dialog; back then goes through WebView history instead of
     * cancelling. Each page load resets it.
     */
    private boolean cvvDialogShown;
    private TimeoutThread timeoutThread;

    private Toolbar toolbar;
    protected TextView errorView;

    /**
     * Returns null unless the fragment has a transactionId. inAppData is read from the page URL's
     * own query, the inapp parameter buildPaymentUrl put there, not from the fragment.
     */
    private PurchaseData parsePurchase(Uri uri, String url) {
        PurchaseData ret = null;

        String inAppData = null;
        if (uri != null) {
            String id = uri.getQueryParameter("transactionId");
            String time = uri.getQueryParameter("createTime");

            if (id != null) {
                ret = new PurchaseData();
                // parseDate gives null when createTime is absent and the current time when it does
                // not parse.
                ret.purchaseTime = parseDate(time);
                ret.transactionId = id;

                Uri urlUri = null;
                try {
                    urlUri = Uri.parse(url);
                } catch (Throwable e) {
                }

                // If the page URL cannot be parsed, inAppData stays null.
                ret.inAppData = urlUri != null ? urlUri.getQueryParameter("inapp") : inAppData;
            }
        }
        return ret;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void setNavigationBarColor(int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            if (window != null) {
                window.setNavigationBarColor(color);
            }
        }
    }

    /**
     * Each value is hex RGB. For example, ff0000 parses to 0xFF0000, and masking with 0xFFFFFF
     * then OR-ing 0xFF000000 gives opaque 0xFFFF0000. Bad hex, a value above Integer.MAX_VALUE
     * such as ffffffff, or a value equal to the -1 sentinel leaves that color unchanged.
     */
    private void applyColors(String statusBarText, String toolbarText) {
        if (!TextUtils.isEmpty(statusBarText)) {
            int statusBarColor = -1;
            try {
                statusBarColor = Integer.valueOf(statusBarText, 16);
            } catch (Exception e) {
            }
            if (statusBarColor != -1) {
                setStatusBarColor(statusBarColor & 0xFFFFFF | 0xFF000000);
            }
        }

        if (!TextUtils.isEmpty(toolbarText)) {
            int toolbarTextColor = -1;
            try {
                toolbarTextColor = Integer.valueOf(toolbarText, 16);
            } catch (Exception e) {
            }
            if (toolbarTextColor != -1) {
                setToolbarTextColor(toolbarTextColor & 0xFFFFFF | 0xFF000000);
            }
        }
    }

    /**
     * Any non-empty error parameter counts as an error. Only payment and client, which log Error,
     * and timeout, which logs Time_Out_Payment, send an analytics event, each at most once per
     * activity because of the shared flags.
     */
    private boolean hasError(Uri uri) {
        boolean ret = false;
        if (uri != null) {
            String error = uri.getQueryParameter("error");
            if ("payment".equals(error) || "client".equals(error)) {
                if (!errorLogged) {
                    ActionUtils.logEvent(this, "Error");
                    errorLogged = true;
                }
                ret = true;
            } else if ("timeout".equals(error)) {
                ret = true;
                if (!timeoutErrorLogged) {
                    ActionUtils.logEvent(this, "Time_Out_Payment");
                    timeoutErrorLogged = true;
                }
            } else if (error != null && !error.isEmpty()) {
                ret = true;
            }
        }
        return ret;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void setStatusBarColor(int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            if (window != null) {
                window.setStatusBarColor(color);
            }
        }
    }

    /**
     * Returns null for a null input and falls back to the current time when parsing fails.
     */
    private Date parseDate(String time) {
        Date ret = null;
        try {
            ret = time == null ? null : dateFormat.parse(time);
        } catch (Throwable e) {
            ret = new Date();
        }
        return ret;
    }

    private void setToolbarTextColor(int color) {
        toolbar.setTitleTextColor(color);
        tintNavigationIcon(color);
    }

    /**
     * MULTIPLY tints the icon without replacing it. It is also used alone to grey the back arrow
     * while the CVV dialog shows.
     */
    private void tintNavigationIcon(int color) {
        Drawable icon = toolbar.getNavigationIcon();
        if (icon != null) {
            icon.setColorFilter(color, PorterDuff.Mode.MULTIPLY);
        }
    }

    private class WebClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            onPageLoaded(url);
            super.onPageFinished(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // onLoadStarted is an empty hook here, for subclasses.
            PayWithCardWebActivity.this.onLoadStarted();
            // about:blank is skipped so that clearing the WebView after a network error does not
            // hide the error text just shown.
            hideErrorText(url);
            super.onPageStarted(view, url, favicon);
        }

        @SuppressWarnings("deprecation")
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            handleLoadError(errorCode, description, failingUrl);
        }

        @TargetApi(Build.VERSION_CODES.M)
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            String url = null;
            if (request != null) {
                if (request.getUrl() != null) {
                    url = request.getUrl().toString();
                }
            }
            handleLoadError(error == null ? -1 : error.getErrorCode(), error != null ? error.getDescription().toString() : null, url);
        }

        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            int statusCode = -1;
            String phrase = null;
            if (errorResponse != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    statusCode = errorResponse.getStatusCode();
                    phrase = errorResponse.getReasonPhrase();
                }
            }

            String url = null;
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    url = request.getUrl().toString();
                }
            } catch (Exception e) {
            }
            handleLoadError(statusCode, phrase, url);
            super.onReceivedHttpError(view, request, errorResponse);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // -11 is the code this class passes for SSL failures. The super call keeps the default
            // handling of the SslErrorHandler.
            handleLoadError(-11, "SSL error", error.getUrl());
            super.onReceivedSslError(view, handler, error);
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            return super.shouldInterceptRequest(view, url);
        }

        @TargetApi(Build.VERSION_CODES.N)
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            // shouldOverrideLoad only makes the WebView visible and returns false, so the decision
            // always falls through to the default client.
            boolean ret = PayWithCardWebActivity.this.shouldOverrideLoad(view, request.getUrl().toString());
            if (!ret) {
                ret = super.shouldOverrideUrlLoading(view, request);
            }
            return ret;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            boolean ret = PayWithCardWebActivity.this.shouldOverrideLoad(view, url);
            if (!ret) {
                ret = super.shouldOverrideUrlLoading(view, url);
            }
            return ret;
        }
    }

    private class ChromeClient extends WebChromeClient {
        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            // Returning true marks console messages as handled, so the page's console output is
            // dropped.
            return true;
        }


        @Override
        public void onProgressChanged(WebView view, int progress) {
            // This callback only exists when show_progress_bar was requested, because setupWebView
            // installs ChromeClient only then. Reaching 100 hides the bar and stops the timeout
            // thread.
            if (progress < 100) {
                PayWithCardWebActivity.this.showProgressBar();
                PayWithCardWebActivity.this.onLoadProgress();
            } else {
                PayWithCardWebActivity.this.hideProgressBar();
                PayWithCardWebActivity.this.cancelTimeout();
            }
        }
    }

    /**
     * Polls every 2 seconds instead of blocking on one long sleep, so cancel can stop it at its
     * next check. startTime and cancelled are volatile because the UI thread writes them while
     * this thread reads them.
     */
    private class TimeoutThread extends Thread {
        private int timeoutSeconds;
        private volatile long startTime;
        private volatile boolean cancelled = false;

        public TimeoutThread() {
            super();
            // The limit comes from the web_checkout_timeout remote config key and is read once,
            // when the thread is built.
            timeoutSeconds = (int) FirebaseRemoteConfig.getInstance().getLong("web_checkout_timeout");
        }

        private void notifyTimeout() {
            // Work is posted to the UI thread because handleLoadError touches views and may finish
            // the activity; nothing is posted once finishing has begun.
            if(!isFinishing()) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Zeroing startTime disables the elapsed-time check, so a single timeout
                        // is reported per thread.
                        resetStart();
                        // -100 marks the checkout page timeout
                        handleLoadError(-100, null, null);
                    }
                });
            }
        }

        private void resetStart() {
            startTime = 0;
        }

        private void cancel() {
            cancelled = true;
        }

        @Override
        public void interrupt() {
            // Exceptions from the platform interrupt, such as a SecurityException, are swallowed
            // so onDestroy can go on.
            try {
                super.interrupt();
            } catch (Throwable e) {
            }
        }

        @Override
        public void run() {
            startTime = System.currentTimeMillis();
            while (!cancelled && !isInterrupted()) {
                try {
                    if (startTime != 0 && (System.currentTimeMillis() - startTime) > timeoutSeconds) {
                        notifyTimeout();
                    }
                    Thread.sleep(2000);
                } catch (InterruptedException e) {
                }
            }
        }
    }

    /**
     * Runs before super.onCreate. Removing the translucent flag and asking to draw system bar
     * backgrounds lets the later setStatusBarColor calls take effect.
     */
    private void setTranslucentStatusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            if (window != null) {
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            }
        }
    }

    private void clearWebView() {
        if (webView != null) {
            if(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
                webView.clearView();
            } else {
                // Loading about:blank is ignored by onPageLoaded and hideErrorText, so the network
                // error text stays visible over the blank page.
                webView.loadUrl("about:blank");
            }
        }
    }

    /**
     * Used when a load fails while the network is up before the page sent its colors; the caller
     * gets RESPONSE_CODE 50.
     */
    private void finishAsUnavailable() {
        Intent resultIntent = new Intent();
        resultIntent.putExtra("RESPONSE_CODE", 50);
        setResult(Activity.RESULT_OK, resultIntent);
        finish();
    }

    /**
     * Returns an empty string when nothing is stored or encoding fails; otherwise returns &nonce=
     * followed by the URL-encoded stored value.
     */
    private String getNonceParam() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        String value = prefs.getString(NONCE_STORAGE_KEY, "");
        if (!TextUtils.isEmpty(value)) {
            try {
                value = URLEncoder.encode(value, "UTF-8");
            } catch (Throwable t) {
                value = "";
            }
        }

        if (!TextUtils.isEmpty(value)) {
            value = "&nonce=" + value;
        }
        return value;
    }

    /**
     * Compares protocol and host only, ignoring case, so any path or port on the payment host
     * passes. A null argument or a bad configured URL yields false.
     */
    private boolean isPaymentOrigin(URL urlObj) {
        try {
            URL paymentUrl = new URL(getString(R.string.payment_url_card));
            return paymentUrl.getProtocol().equalsIgnoreCase(urlObj.getProtocol())
                    && paymentUrl.getHost().equalsIgnoreCase(urlObj.getHost());
        } catch (Throwable e) {
            return false;
        }
    }

    /**
     * Builds the checkout URL with query parameters. For example, a price of 1990000 micros gives
     * ?amount=1.99. Without product info, amount, currency and inapp are sent empty. Spaces are
     * removed from the settings name.
     */
    private String buildPaymentUrl() {
        String url = getString(R.string.payment_url_card);

        String amountParam = "?amount=";
        String currencyParam = "&currency=";

        ProductInfo pi = BillingHelper.getProductInfo();
        if (pi != null) {
            amountParam = "?amount=" + (pi.getPriceMicros() / 1000000.0f);
            currencyParam = "&currency=" + pi.getCurrency();
        }

        // Runs before getInstance so the user manager is ready before the user id is read.
        UserManager.init(this);
        String idParam = "&id=" + UserManager.getInstance().getUserId();

        String nonceParam = getNonceParam();

        String inappParam = "&inapp=" + (pi != null ? pi.getProductId() : "");

        String nameParam = "&name=" + AppSettings.getInstance(this).getName().replace(" ", "");

        return url + amountParam + currencyParam + "&lang=en" + idParam + nonceParam + inappParam + nameParam;
    }

    /**
     * Hook for subclasses; when true, setupWebView turns on pinch zoom with the on-screen zoom
     * buttons hidden.
     */
    protected boolean allowsZoom() {
        return true;
    }

    private void setupToolbar() {
        final int minHeight = (int) DisplayUtils.dpToPx(56);
        toolbar.setMinimumHeight(minHeight);
        ViewGroup.LayoutParams params = toolbar.getLayoutParams();
        params.height = minHeight;
        toolbar.requestLayout();
        toolbar.setBackgroundColor(getResources().getColor(android.R.color.transparent));

        RelativeLayout.LayoutParams webViewParams = (RelativeLayout.LayoutParams) webView.getLayoutParams();
        // An anchor of 0 clears any BELOW rule, so the WebView lies under the now transparent
        // toolbar instead of below it.
        webViewParams.addRule(RelativeLayout.BELOW, 0);

        toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_material);
        toolbar.getNavigationIcon().setColorFilter(getResources().getColor(R.color.color_grey_17), PorterDuff.Mode.MULTIPLY);
        // The listener is on the whole toolbar, not only on the navigation icon, and it takes the
        // same path as the back key.
        toolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                // Exceptions from resource lookups here are swallowed, so a missing multi-pane
                // resource only skips the bar colors.
                if (isMultiPane()) {
                    setStatusBarColor(getResources().getColor(R.color.color_grey_18));
                    setNavigationBarColor(getResources().getColor(android.R.color.black));
                }
            } catch (Exception e) {
            }
        }
    }

    private void setupWebView() {
        WebSettings settings = webView.getSettings();
        // JavaScript is needed because the checkout page drives the app by changing its URL
        // fragment.
        settings.setJavaScriptEnabled(true);

        if (allowsZoom()) {
            settings.setSupportZoom(true);
            settings.setBuiltInZoomControls(true);
            settings.setDisplayZoomControls(false);
        }

        webView.setWebViewClient(new WebClient());
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);
        } else {
            settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        }

        // Progress callbacks, and through them the timeout cancel at 100%, exist only when the
        // show_progress_bar extra is true.
        if (shouldShowProgress()) {
            showProgressBar();
            WebChromeClient webChromeClient = new ChromeClient();
            webView.setWebChromeClient(webChromeClient);
        }
    }

    protected void onLoadProgress() {
    }

    public boolean isMultiPane() {
        return getResources().getBoolean(R.bool.multi_pane_layout);
    }

    @Override
    public void onBackPressed() {
        // While the CVV dialog is reported, back goes one step through WebView history, or does
        // nothing if there is none. Otherwise it logs Cancelled and returns RESPONSE_CODE 1.
        if (cvvDialogShown) {
            if (webView != null) {
                if (webView.canGoBack()) {
                    webView.goBack();
                }
            }
        } else {
            ActionUtils.logEvent(this, "Cancelled");
            Intent resultIntent = new Intent();
            resultIntent.putExtra("RESPONSE_CODE", 1);
            setResult(Activity.RESULT_OK, resultIntent);
            finish();
        }
    }

    public void hideErrorText(String aim) {
        if (errorView != null && !"about:blank".equals(aim)) {
            errorView.setVisibility(View.GONE);
        }
    }

    @Override
    public void loadUrl(String url) {
        // Does nothing after onDestroy has set webView to null or while finishing; load exceptions
        // are swallowed.
        if (webView != null && !isFinishing()) {
            try {
                webView.loadUrl(url);
            } catch (Throwable t) {
            }
        }
    }

    public boolean shouldOverrideLoad(WebView view, String url) {
        webView.setVisibility(View.VISIBLE);
        return false;
    }

    /**
     * Skipped while finishing, for about:blank, or with no network. In those cases the progress
     * bar, error text, CVV flag and Page_Loaded logging stay as they are.
     */
    public void onPageLoaded(String url) {
        if (isFinishing()) {
            return;
        }

        if ("about:blank".equals(url)) {
            return;
        }

        if (!NetworkUtils.isNetworkAvailable(this)) {
            return;
        }

        if (progressBar != null) {
            hideProgressBar();
        }

        // The error text is kept only when the page that finished is the one recorded as failed;
        // pendingErrorUrl is then cleared either way.
        if (pendingErrorUrl == null || !pendingErrorUrl.equals(url)) {
            if (errorView != null) {
                errorView.setVisibility(View.GONE);
            }
        }
        pendingErrorUrl = null;
        cvvDialogShown = false;

        if (!timeoutLogged) {
            ActionUtils.logEvent(this, "Page_Loaded");
            timeoutLogged = true;
        }
        URL urlObj = null;
        try {
            urlObj = new URL(url);
        } catch (Throwable e) {
        }
        if (urlObj != null && isPaymentOrigin(urlObj)) {
            // the page passes commands to the app through the URL fragment
            String ref = urlObj.getRef();
            Uri uri = null;
            try {
                // The fragment must carry an authority, for example //colors?statusBar=ff0000, or
                // getHost returns null and no command matches.
                uri = Uri.parse(ref);
            } catch (Throwable t) {
            }
            if (uri != null) {
                String host = uri.getHost();
                if ("colors".equals(host)) {
                    colorsApplied = true;
                    String statusBarText = uri.getQueryParameter("statusBar");
                    String toolbarText = uri.getQueryParameter("toolbarTextColor");
                    applyColors(statusBarText, toolbarText);
                } else if ("dialog".equals(host)) {
                    String type = uri.getQueryParameter("type");
                    if ("cvv".equals(type)) {
                        tintNavigationIcon(0xFF808080);
                        cvvDialogShown = true;
                    }
                } else if ("request".equals(host)) {
                    String nonce = uri.getQueryParameter("nonce");
                    if (nonce != null && !nonce.isEmpty()) {
                        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
                        SharedPreferences.Editor editor = prefs.edit();
                        editor.putString(NONCE_STORAGE_KEY, nonce);
                        editor.apply();
                    }
                } else if ("result".equals(host)) {
                    // A result that carries an error leaves the activity open on the page. Without
                    // a transactionId the result is code 6; with one, it is code 0 plus the
                    // PurchaseData.
                    boolean ok = !hasError(uri);
                    if (ok) {
                        PurchaseData data = parsePurchase(uri, url);
                        if (data != null) {
                            ActionUtils.logEvent(this, "Successful");

                            Intent resultIntent = new Intent();
                            resultIntent.putExtra("RESPONSE_CODE", 0);
                            resultIntent.putExtra("INAPP_PURCHASE_DATA", data);
                            setResult(Activity.RESULT_OK, resultIntent);
                            finish();
                        } else {
                            if (!errorLogged) {
                                ActionUtils.logEvent(this, "Error");
                                errorLogged = true;
                            }
                            Intent resultIntent = new Intent();
                            resultIntent.putExtra("RESPONSE_CODE", 6);
                            setResult(Activity.RESULT_OK, resultIntent);
                            finish();
                        }
                    }
                }
            }
        }
    }

    /**
     * The built URL goes to LinkRouter, which gets this activity as its listener. The html_to_load
     * extra, loaded as inline HTML, is used only when the built URL is empty.
     */
    protected void loadPaymentPage() {
        String url = buildPaymentUrl();
        if (!TextUtils.isEmpty(url)) {
            LinkRouter.resolve(url, this);
        } else {
            url = getIntent().getStringExtra("html_to_load");
            if (!TextUtils.isEmpty(url)) {
                webView.loadDataWithBaseURL(null, url, "text/html", "UTF-8", null);
            }
        }
    }

    /**
     * Only sets the cancel flag; the thread notices it within one 2-second poll.
     */
    protected void cancelTimeout() {
        if (timeoutThread != null) {
            timeoutThread.cancel();
        }
    }

    protected boolean shouldShowProgress() {
        return getIntent().getBooleanExtra("show_progress_bar", false);
    }

    public void onLoadStarted() {

    }

    /**
     * Returns true only when it changed visibility; the show_progress_bar extra must also be set.
     */
    private boolean showProgressBar() {
        boolean ret = false;
        if (shouldShowProgress() && progressBar != null && progressBar.getVisibility() != View.VISIBLE) {
            progressBar.setVisibility(View.VISIBLE);
            ret = true;
        }
        return ret;
    }

    private boolean hideProgressBar() {
        boolean ret = false;
        if (progressBar != null && progressBar.getVisibility() != View.GONE) {
            progressBar.setVisibility(View.GONE);
            ret = true;
        }
        return ret;
    }

    /**
     * Reloads initialUrl, which onCreate rebuilds every time, so reloading works after a state
     * restore too. Called from an error text click and from onResume.
     */
    protected void reloadPage() {
        errorView.setVisibility(View.GONE);
        showProgressBar();
        webView.loadUrl(initialUrl);
    }

    /**
     * Always stops the timeout. The codes used are -1 when unknown, an HTTP status, -11 for SSL
     * and -100 for the timeout; only -100 changes behaviour. Before the page sent colors, a
     * failure with network up finishes with code 50. With network down, it shows a retry message
     * and blanks the page.
     */
    public void handleLoadError(int errorCode, final String errorText, final String failingUrl) {
        if (timeoutThread != null) {
            timeoutThread.cancel();
        }

        if (!colorsApplied) {
            if (NetworkUtils.isNetworkAvailable(this)) {
                // timeoutLogged is shared with Page_Loaded, so Time_Out_Page is not logged once a
                // page has loaded.
                if (errorCode == -100 && !timeoutLogged) {
                    ActionUtils.logEvent(this, "Time_Out_Page");
                    timeoutLogged = true;
                }
                finishAsUnavailable();
                return;
            }

            String errorMsg = getResources().getString(R.string.msg_network_unavailable_title);
            if (this.errorView != null) {
                this.errorView.setText(errorMsg);
                this.errorView.setVisibility(View.VISIBLE);
            }
            if (progressBar != null) {
                progressBar.setVisibility(View.GONE);
            }

            // Recorded before clearWebView so onPageLoaded can tell a late finish of the failed
            // URL from a new page.
            pendingErrorUrl = failingUrl;

            clearWebView();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setTranslucentStatusBar();
        super.onCreate(savedInstanceState);

        // Phones stay in portrait; the multi-pane layout may rotate.
        if (!isMultiPane()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        }

        setContentView(R.layout.activity_pay_with_card);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        webView = (WebView) findViewById(R.id.webView);
        progressBar = (ProgressBar) findViewById(R.id.webview_progress_bar);
        errorView = (TextView) findViewById(R.id.webview_error_text);

        setupWebView();

        errorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reloadPage();
            }
        });

        showErrorOnWarning = getIntent().getBooleanExtra("show_error_on_warning", false);

        // On a fresh start the payment page is built and loaded. On recreation the WebView's saved
        // history is restored instead of loading again.
        if (savedInstanceState == null) {
            loadPaymentPage();
        } else {
            webView.restoreState(savedInstanceState);
        }
        initialUrl = buildPaymentUrl();

        timeoutLogged = false;
        errorLogged = false;
        timeoutErrorLogged = false;
        setupToolbar();

        // A new timeout thread starts on every creation, including after a restore; onDestroy
        // stops it.
        timeoutThread = new TimeoutThread();
        timeoutThread.start();
    }

    @Override
    public void onDestroy() {
        if (webView != null) {
            // Nulling the field makes later loadUrl calls no-ops.
            webView.destroy();
            webView = null;
        }

        if (timeoutThread != null) {
            // Cancel and interrupt together end both the loop and any sleep in progress.
            timeoutThread.cancel();
            timeoutThread.interrupt();
            timeoutThread = null;
        }

        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses WebView processing, such as JavaScript timers, while the activity is in the
        // background.
        webView.onPause();
    }

    @Override
    protected void onResume() {
        webView.onResume();
        // When returning to a visible network error, for example after turning on connectivity,
        // the page is reloaded without a tap.
        if (errorView.getVisibility() == View.VISIBLE) {
            reloadPage();
        }

        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves WebView history so onCreate can restore it instead of building a fresh payment
        // URL.
        webView.saveState(outState);
    }
}
