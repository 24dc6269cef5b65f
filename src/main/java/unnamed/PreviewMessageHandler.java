/*
 * One Handler serving two kinds of owner, chosen by mode. In mode 0 the owner is an
 * ArticlePreviewService. A message with what 0 carries a dictionary id and a query. These become a
 * URI string and display settings for a PreviewNotifier, which is registered as a listener on the
 * MSDictEngine2 instance together with the reply Messenger. In other modes the owner is a
 * BasePreferenceFragment: what 1 binds the current preference screen to the list view, and what 2
 * offers the list container as focusable. The owner must match the mode, since the casts are
 * unchecked.
 */
package unnamed;

import android.content.ComponentCallbacks;
import android.os.BaseBundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.preference.PreferenceScreen;
import android.view.ViewGroup;

import com.fenlerel.msdict.viewer.ArticlePreviewService;

public final class PreviewMessageHandler extends Handler
{
    public final int mode;
    public final ComponentCallbacks owner;

    public PreviewMessageHandler(ComponentCallbacks owner, int mode)
    {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void handleMessage(Message msg)
    {
        int i = mode;
        ComponentCallbacks owner = this.owner;
        switch (i)
        {
            case 0:
                // Other message codes go to the base Handler, whose default handleMessage does
                // nothing.
                if (msg.what != 0)
                {
                    super.handleMessage(msg);
                    return;
                }

                BaseBundle data = msg.getData();
                Messenger replyTo = msg.replyTo;
                String dictionaryId = data.getString("com.fenlerel.msdict.preview.extra.DICTIONARY_ID");
                String query = data.getString("query");

                SearchOptions msDictQuery = new SearchOptions(0);
                msDictQuery.setText(query);
                msDictQuery.locateMethod = 2;

                ArticlePreviewService articlePreviewService = (ArticlePreviewService) owner;

                // The width and height extras are read into textSize and maxLines. Bundle keys
                // match exactly, so senders must use these spellings as written, including
                // "HEGHT". A missing extra falls back to the service's previewWidth or
                // previewHeight.
                int maxLines = data.getInt("com.fenlerel.msdict.preview.extra.PREFERRED_HEGHT", articlePreviewService.previewHeight);
                int textSize = data.getInt("com.fenlerel.msdict.preview.extra.PREFERRED_WIDTH", articlePreviewService.previewWidth);
                // -65281 is used only when the sender leaves out the TEXT_COLOR extra.
                int textColor = data.getInt("com.fenlerel.msdict.preview.extra.TEXT_COLOR", -65281);
                // The URI string is the dictionary id, then "?", then the query's string form. A
                // null dictionaryId is passed straight to concatToBuilder.
                StringBuilder sb = StringFormatter.concatToBuilder(dictionaryId, "?");
                sb.append(msDictQuery.toString());
                String uriString = sb.toString();

                PreviewNotifier previewNotifier = new PreviewNotifier(articlePreviewService, replyTo, uriString);
                previewNotifier.maxLines = maxLines;
                previewNotifier.textSize = textSize;
                previewNotifier.textColor = textColor;
                MSDictEngine2 dictEngine = MSDictEngine2.getInstance(articlePreviewService);
                // The method returns as soon as the listener is registered. No reply message is
                // sent from this handler.
                dictEngine.addListener(previewNotifier);
                return;
            default:
                BasePreferenceFragment bPrefs = (BasePreferenceFragment) owner;
                int what = msg.what;
                if (what != 1)
                {
                    if (what != 2)
                    {
                        // In this mode any code other than 1 or 2 is dropped without calling
                        // super.
                        return;
                    }

                    ViewGroup v = bPrefs.listContainer;
                    // The container is reported as the focusable view to itself.
                    v.focusableViewAvailable(v);
                    return;
                }

                PreferenceScreen screen = bPrefs.getPreferenceScreen();
                // getPreferenceScreen may return null, and then nothing is bound.
                if (screen != null)
                {
                    screen.bind(bPrefs.getListView());
                }

        }
    }
}
