/*
 * Serves several callback roles in one class, with the kind field choosing behaviour where it
 * matters. run and onDone refresh notifications and update the service the same way for every
 * kind. get returns the connectivity system service.
 * showArticle posts a notification naming the word of the day. The constructor that takes a
 * Notificator always sets kind 8.
 */
package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.text.Html;
import android.text.Spanned;

import com.fenlerel.msdict.notifications.Notificator;
import com.fenlerel.msdict.viewer.MSDictApp;

public final class WordOfTheDayHandler implements ArticleDisplayCallback, NotificationRefresher, Supplier2 {
  public final int kind;
  public final Context context;

  public WordOfTheDayHandler(Notificator notificator, Context context) {
    this.kind = 8;
    this.context = context;
  }

  @Override
  public final void run() {
    // Both branches do the same work, so the kind value does not change the outcome here.
    switch (kind) {
      case 0:
        Context context = this.context;
        Notificator.refreshNotifications(context, false);
        MSDictApp.updateTttService(context);
        return;
      default:
        Context context2 = this.context;
        Notificator.refreshNotifications(context2, false);
        MSDictApp.updateTttService(context2);
        return;
    }
  }

  @Override
  public void showArticle(String url) {
    Context context = this.context;

    WordOfTheDay wordOfTheDay = WordOfTheDay.getInstance(context);

    if (wordOfTheDay.enabled) {
      // The word is the text after the last occurrence of the searched character. If that
      // character is absent, lastIndexOf gives -1 and the whole url is used.
      String word = url.substring(url.lastIndexOf(61) + 1);
      String showTitle = context.getString(R.string.word_of_the_day_show);
      // Html.fromHtml turns the bold tags into styled text, so the word shows in bold in the
      // notification.
      String showText = "<b>" + word + "</b>";
      Spanned spanned = Html.fromHtml(showText);
      Notificator.showNotification(context, showTitle, spanned, "com.fenlerel.msdict.intent.action.WOTD", 1);
      AnalyticsLogger.logNotificationShown(context, "WOTD");
    } else {
      // When enabled is false, the word is looked up by the index parsed from the url's query
      // instead; if parse returns null, no notification is shown.
      Uri uri = Uri.parse(url);
      SearchOptions query = SearchOptions.parse(uri.getQuery());

      if (query != null) {
        MSDictEngine2 engine = MSDictEngine2.getInstance(context);
        String wordAt = engine.getWordAt(query.index);

        String showTitle = context.getString(R.string.word_of_the_day_show);
        String showText = "<b>" + wordAt + "</b>";
        Spanned spanned = Html.fromHtml(showText);
        Notificator.showNotification(context, showTitle, spanned, "com.fenlerel.msdict.intent.action.WOTD", 1);

        AnalyticsLogger.logNotificationShown(context, "WOTD");
      }
    }
  }

  @Override
  public final void onDone() {
    // Same steps as run, again independent of kind.
    switch (kind) {
      case 0:
        Context context = this.context;
        Notificator.refreshNotifications(context, false);
        MSDictApp.updateTttService(context);
        return;
      default:
        Context context2 = this.context;

        Notificator.refreshNotifications(context2, false);
        MSDictApp.updateTttService(context2);
        return;
    }
  }

  @Override
  public Object get() {
    ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    return connectivityManager;
  }

  public WordOfTheDayHandler(Context context, int a) {
    this.kind = a;
    this.context = context;
  }
}
