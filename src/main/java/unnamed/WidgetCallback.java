/*
 * Receives the word that ArticlePreviewService picked for its home-screen widget (kind 0 the word
 * of the day, 1 a random word) and has the engine render that article into the widget; when the
 * word's dictionary is not the open one (an empty url), the widget shows its placeholder.
 */
package unnamed;

import com.fenlerel.msdict.viewer.ArticlePreviewService;

public final class WidgetCallback implements ArticleDisplayCallback {
    public final ArticlePreviewService service;
    public final int startId;
    public final int kind;

    public WidgetCallback(ArticlePreviewService service, int startId, int kind) {
        this.service = service;
        this.startId = startId;
        this.kind = kind;
    }

    @Override
    public void showArticle(String url) {
        if (url.isEmpty()) {
            ArticlePreviewService.showPlaceholder(service);
            service.stopSelf(startId);
            return;
        }
        MSDictEngine2.getInstance(service).addListener(new ArticlePreviewNotification(service, startId, url));
    }
}
