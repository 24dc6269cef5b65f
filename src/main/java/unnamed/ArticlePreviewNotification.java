/*
 * Callbacks for building an article preview for a home-screen widget. A loaded article is rendered
 * into a bitmap at the service's preview size and shown in the widget. Data that cannot be had shows an
 * error text, an error shows a placeholder, and cancellation stops the service for its start id.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.RemoteViews;

import com.fenlerel.msdict.viewer.ArticlePreviewService;

public final class ArticlePreviewNotification extends ErrorHandler {
        public final ArticlePreviewService service;
        public final int startId;

        public ArticlePreviewNotification(ArticlePreviewService service, int startId, String errorText) {
                super(errorText);
                this.service = service;
                this.startId = startId;
        }

        @Override
        public Context getContext3() {
                // The service supplies the Context for the base handler.
                return service;
        }

        @Override
        public void handleError2(Throwable throwable) {
                ArticlePreviewService.showPlaceholder(service);
        }

        /**
         * The dictionary data is not on the device and cannot be fetched: hides the preview image
         * and shows the offline message instead.
         */
        @Override
        public void onPause() {
                RemoteViews views = new RemoteViews(service.getPackageName(), R.layout.widget_layout);
                views.setViewVisibility(R.id.errorView, View.VISIBLE);
                views.setViewVisibility(R.id.previewImage, View.GONE);
                views.setTextViewText(R.id.errorView, service.getResources().getString(R.string.widget_offline));
                service.updateWidget(views, null);
        }

        @Override
        public void onCancel() {
                // stopSelf with this start id stops the service only if no newer start request has
                // arrived.
                service.stopSelf(startId);
        }

        @Override
        public void onEvent(String articleName, HtmlNode articleNode, String presetName) {
                RemoteViews views = new RemoteViews(service.getPackageName(), R.layout.widget_layout);
                // The article is rendered off-screen at the service's configured preview width and
                // height.
                Bitmap image = ArticlePreviewService.renderPreview(new FontMetricsHolder(service), articleNode, service.previewWidth, service.previewHeight);
                views.setViewVisibility(R.id.errorView, View.GONE);
                views.setViewVisibility(R.id.previewImage, View.VISIBLE);
                views.setImageViewBitmap(R.id.previewImage, image);
                // The preset name goes along with the views; the offline path passes null instead.
                service.updateWidget(views, presetName);
        }
}
