/*
 * Answers a SEARCH start of ArticlePreviewService: the article's preview, drawn in the caller's
 * text colour, or a message when there is none, goes back as RemoteViews under the caller's key
 * through the caller's PendingIntent. A tap on the preview opens the article in the app.
 */
package unnamed;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RemoteViews;

import com.fenlerel.msdict.viewer.ArticlePreviewService;

/**
 * Delivers the outcome of one article lookup to a remote caller. Every outcome ends in sendViews,
 * which packs a RemoteViews under remoteViewsKey, fires the caller's PendingIntent and stops the
 * service. A found article becomes a rendered bitmap, while an error or a miss becomes a line of
 * text in the same layout.
 */
public final class SearchCallback extends ArticleLookup {
    public final ArticlePreviewService service;
    public final PendingIntent callback;
    public final String remoteViewsKey;
    public final int textColor;
    /**
     * Set through setQuery and quoted in the not-found message.
     */
    public String word;

    public SearchCallback(ArticlePreviewService service, PendingIntent callback, String remoteViewsKey, String uri, int textColor) {
        super(uri);
        this.service = service;
        this.callback = callback;
        this.remoteViewsKey = remoteViewsKey;
        this.textColor = textColor;
    }

    @Override
    public Context getContext() {
        return service;
    }

    @Override
    public void setQuery(String word) {
        this.word = word;
    }

    @Override
    public void showError(Throwable throwable) {
        sendViews(textViews(service.getResources().getString(R.string.error_message)));
    }

    @Override
    public void showNotFound(String query) {
        sendViews(textViews(service.getResources().getString(R.string.no_results_for, "\"" + word + "\"")));
    }

    @Override
    public void showResult(String word, HtmlNode article, String query) {
        RemoteViews views = new RemoteViews(service.getPackageName(), R.layout.preview_notification);
        // Both outcomes share one layout, so each one sets the visibility of both the text view
        // and the image view.
        views.setViewVisibility(R.id.preview_text, View.GONE);
        views.setViewVisibility(R.id.preview_image, View.VISIBLE);
        // The preview bitmap is painted in the caller's text colour at the service's preview size.
        views.setImageViewBitmap(R.id.preview_image, ArticlePreviewService.renderPreview(new PreviewPainter(service, textColor), article, service.previewWidth, service.previewHeight));
        views.setOnClickPendingIntent(R.id.preview_content, service.buildViewIntent(query));
        sendViews(views);
    }

    private RemoteViews textViews(String text) {
        RemoteViews views = new RemoteViews(service.getPackageName(), R.layout.preview_notification);
        views.setViewVisibility(R.id.preview_text, View.VISIBLE);
        views.setViewVisibility(R.id.preview_image, View.GONE);
        views.setTextColor(R.id.preview_text, textColor);
        views.setTextViewText(R.id.preview_text, text);
        return views;
    }

    private void sendViews(RemoteViews views) {
        // Without a callback nothing is sent, yet the service still stops below.
        if (callback != null) {
            Intent result = new Intent();
            result.putExtra(remoteViewsKey, views);
            try {
                // The result intent's extras are filled into the caller's intent. A cancelled
                // PendingIntent is only logged, and the service stops anyway.
                callback.send(service, 0, result);
            } catch (PendingIntent.CanceledException e) {
                e.printStackTrace();
            }
        }
        service.stopSelf();
    }
}
