/*
 * Builds RemoteViews for an article preview, sends them back through the given Messenger and then
 * stops the owning service. The error and not-found cases show a line of text and hide the image.
 * A result is drawn into a bitmap, shown in the image view, with a click intent that opens the
 * article. All three cases end in sendViews, so whichever case runs also stops the service.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.widget.RemoteViews;

import com.fenlerel.msdict.viewer.ArticlePreviewService;

public final class PreviewNotifier extends ArticleLookup
{
    public String query;
    public final Messenger messenger;
    public int textSize;
    public final ArticlePreviewService service;
    public int maxLines;
    public int textColor;

    public PreviewNotifier(final ArticlePreviewService service, final Messenger messenger, final String s) {
        super(s);
        this.service = service;
        // textSize takes the service's preview width and maxLines its preview height; in this
        // class both go only to renderPreview.
        this.textSize = service.previewWidth;
        this.maxLines = service.previewHeight;
        this.textColor = -65281;
        this.messenger = messenger;
    }

    @Override
    public final Context getContext() {
        return (Context)this.service;
    }

    @Override
    public final void showError(final Throwable t) {
        final RemoteViews remoteViews = new RemoteViews(this.service.getPackageName(), R.layout.preview_notification);
        // Shows the text view and hides the image view; showResult does the reverse.
        remoteViews.setViewVisibility(R.id.preview_text, 0);
        remoteViews.setViewVisibility(R.id.preview_image, 8);
        remoteViews.setTextColor(R.id.preview_text, this.textColor);
        remoteViews.setTextViewText(R.id.preview_text, this.service.getResources().getString(R.string.error_message));
        this.sendViews(remoteViews);
    }

    @Override
    public final void showNotFound(final String s) {
        final RemoteViews remoteViews = new RemoteViews(this.service.getPackageName(), R.layout.preview_notification);
        remoteViews.setViewVisibility(R.id.preview_text, 0);
        remoteViews.setViewVisibility(R.id.preview_image, 8);
        remoteViews.setTextColor(R.id.preview_text, this.textColor);
        // The not-found text is built from the query stored by setQuery, wrapped in double quotes,
        // not from the argument s; without an earlier setQuery the text reads null.
        remoteViews.setTextViewText(R.id.preview_text, this.service.getResources().getString(R.string.no_results_for, new Object[] { "\"" + this.query + "\"" }));
        this.sendViews(remoteViews);
    }

    @Override
    public final void showResult(final String s, final HtmlNode htmlNode, final String s2) {
        final RemoteViews remoteViews = new RemoteViews(this.service.getPackageName(), R.layout.preview_notification);
        remoteViews.setViewVisibility(R.id.preview_text, 8);
        remoteViews.setViewVisibility(R.id.preview_image, 0);
        remoteViews.setImageViewBitmap(R.id.preview_image, ArticlePreviewService.renderPreview(new PreviewPainter(this.service, this.textColor), htmlNode, this.textSize, this.maxLines));
        // The click intent is built from s2; s is not used here.
        remoteViews.setOnClickPendingIntent(R.id.preview_content, this.service.buildViewIntent(s2));
        this.sendViews(remoteViews);
    }

    public final void sendViews(final RemoteViews obj) {
        final Message obtain = Message.obtain();
        final Bundle data = new Bundle();
        data.putParcelable("com.fenlerel.msdict.preview.respones.extra.ROMOTE_VIEWS", obj);
        obtain.setData(data);
        try {
            this.messenger.send(obtain);
        }
        catch (RemoteException ex) {
            ex.printStackTrace();
        }
        // The service is stopped even when send throws RemoteException, which is only printed.
        this.service.stopSelf();
    }

    @Override
    public final void setQuery( String s) {
        this.query = s;
    }
}
