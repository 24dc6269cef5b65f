/*
 * Shows one article in an ArticleView and backs its options menu for sharing, bookmarking and text
 * size. onCreate picks the URL from saved state or arguments. onCreateView builds the view,
 * ArticlePresenter and SoundPlayer and loads the URL, and onDestroyView drops them, so presenter
 * and articleView are null outside that span. Bookmarks are matched in the AppPrefs tree either by
 * URL or by a variant URL rebuilt from the highlight index. The "TextSize" preference is written
 * by the seek bar and reapplied on start, and history is saved to the Bundle and walked by goBack.
 */
package unnamed;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.speech.RecognizerIntent;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.SeekBar;

import androidx.fragment.app.FragmentActivity;

import com.fenlerel.msdict.viewer.MSDictApp;
import com.fenlerel.msdict.viewer.MainActivity;
import com.fenlerel.msdict.viewer.R;
import com.fenlerel.msdict.viewer.views.ArticleView;

import java.util.ArrayList;

/**
 * Of the seek bar callbacks, only onProgressChanged acts; the start and stop tracking callbacks
 * are empty.
 */
public class ArticleFragment extends BaseFragment implements SeekBar.OnSeekBarChangeListener {
    /**
     * onStart, onDestroyView and onProgressChanged use this without a null check, so they rely on
     * onCreateView having run.
     */
    public ArticleView articleView;
    /**
     * Saved again in onSaveInstanceState, and used as the key for both the history entry and the
     * bookmark lookup.
     */
    public String articleUrl = null;

    // the sound url that belongs to the articleUrl
    public String soundUrl;

    public ArticlePresenter presenter;
    public SoundPlayer soundPlayer;
    public NavigationHost navigationHost;
    /**
     * When set, onCreateView casts it to ArticlePagerFragment, so only that type may be assigned.
     */
    public ResultListener2 listener;

    public OptionsListener optionsListener;
    public ProgressListener progressListener;

    /**
     * Registered on the default preferences from onStart to onStop; the listener below covers the
     * bookmark preferences over the same span.
     */
    public final PreferenceListener preferenceListener = new PreferenceListener(this, 0);
    public final PreferenceListener mainPreferenceListener = new PreferenceListener(this, 1);
    public PackListener actionHelper;
    /**
     * True when persistTitle had no URL, query or view to record; false after a history entry was
     * saved.
     */
    public boolean notFound;

    public static void whitenMenuTitle(MenuItem item) {
        // The span covers the whole title; -1 is the ARGB int with every bit set, which is opaque
        // white.
        SpannableString s = new SpannableString(item.getTitle());
        s.setSpan(new ForegroundColorSpan(-1), 0, s.length(), 0);
        item.setTitle(s);
    }

    /**
     * Walks the tree depth first, detaching background drawable callbacks and image bitmaps from
     * each view.
     */
    public static void recycleViews(View v) {
        if (v.getBackground() != null) {
            v.getBackground()
                    .setCallback(null);
        }
        if (v instanceof ImageView) {
            ((ImageView) v).setImageBitmap(null);
        }
        if (v instanceof ViewGroup) {
            // Children are visited before removeAllViews below; in the other order the loop would
            // find no children.
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                recycleViews(((ViewGroup) v).getChildAt(i));
            }
            ((ViewGroup) v).removeAllViews();
        }
    }

    /**
     * Adds the article to the history if it was found, otherwise marks it as not found
     */
    public final void persistTitle() {
        // A null presenter counts as an empty query, so after onDestroyView this only sets
        // notFound and writes nothing.
        if (TextUtils.isEmpty(articleUrl) || TextUtils.isEmpty(presenter != null ? presenter.query : "") || articleView == null) {
            notFound = true;
            return;
        }

        // update the history entry
        RecentWordsStore history = RecentWordsStore.getInstance(articleView.getContext());
        // With query "run" and dictionary title "Main", the entry is stored as "run (Main)";
        // otherwise the bare query is used.
        if (presenter != null && presenter.dictionaryTitle != null) {
            // show the extra details next to the title
            history.add(articleUrl, (presenter != null ? presenter.query : "")
                    + " (" + presenter.dictionaryTitle + ")");
        } else {
            // use the article's title
            history.add(articleUrl, presenter != null ? presenter.query : "");
        }
        history.save(articleView.getContext());
        notFound = false;
    }

    /**
     * Returns true if the URL itself, or for variant URLs the form rebuilt from the highlight
     * index, is in the bookmark tree; returns false without a presenter or URL.
     */
    public final boolean hasBookmark() {
        if (presenter == null || articleUrl == null) {
            return false;
        }

        TreeNode root = AppPrefs.getBookmarkRoot(getActivity());
        String url = articleUrl;
        int idx = -1;
        if (presenter.source != null)
            idx = presenter.source.highlightIndex;

        String sec_url = null;
        int secIdx = url.indexOf("variants");
        if (idx != -1 && secIdx != -1) {
            // Keeps the text before "variants" and appends "open&idx=" and the index, so
            // "x/variants/y" with index 5 becomes "x/open&idx=5".
            sec_url = url.substring(0, secIdx) + "open&idx=" + idx;
        }

        String tmp = url;
        String base_url = null;
        // When a variant form exists, it becomes the main key and the original URL the second one;
        // otherwise only the original URL is searched.
        if (sec_url != null) {
            base_url = tmp;
            tmp = sec_url;
        }

        TreeNode node = root.findByValue(tmp);
        TreeNode secNode = null;
        if (base_url != null) {
            secNode = root.findByValue(base_url);
        }

        if (node != null || secNode != null) {
            return true;
        }

        return false;
    }

    /**
     * Shares the article text through a chooser
     */
    public final void shareArticle() {
        if (articleView != null) {
            Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
            shareIntent.setType("text/plain");

            String title = "";
            if (presenter != null) {
                title = presenter.query;
            }
            if (title != null) {
                // Add data to the intent, the receiving app
                // will decide what to do with it.
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, title);
            }
            // The text is the title, fixed app strings, the store link from AppSettings, a blank
            // line, then the full article text.
            String storeUrl = AppSettings.getPlayStoreUrl(getActivity());
            shareIntent.putExtra(Intent.EXTRA_TEXT,
                    title + getString(R.string.app_shared_you_can_find_the_full_definition_in_the_app) + getString(R.string.app_caps) + getString(R.string.app_shared_download_from_link) + storeUrl + " \n\n" + articleView.getText());

            startActivity(Intent.createChooser(shareIntent,
                    getString(R.string.app_share_using)));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setHasOptionsMenu(true);

        Intent serverIntent = null;
        serverIntent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        serverIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // Saved state wins over arguments, so a recreated fragment reloads what it showed last.
        // The sound URL comes only from saved state.
        if (savedInstanceState != null
                && savedInstanceState.containsKey("article-url")) {
            // restore the saved url, it is loaded in onCreateView
            articleUrl = savedInstanceState.getString("article-url");
            if (savedInstanceState.containsKey("sound-url")) {
                soundUrl = savedInstanceState.getString("sound-url");
            }
        } else if (getArguments() != null
                && getArguments().containsKey("article-url")) {
            // Load the article from URL passed via Arguments.
            articleUrl = getArguments().getString("article-url");
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        inflater.inflate(R.menu.article_menu, menu);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = null;
        MSDictEngine dict;

        boolean newAds = false;
        // The ads layout is used only when ads are visible and the engine has an article ad unit
        // id.
        if (NetworkStatus.isAdsVisible(getActivity())) {
            dict = (MSDictEngine) MSDictEngine2.getInstance(getActivity()).state;
            dict.loadDictionaryList();
            if (dict.adUnitIdArticle != null) {
                newAds = true;
            }
        }

        if (newAds) {
            rootView = inflater.inflate(R.layout.article_webview_fragment_ads, container, false);
        } else {
            rootView = inflater.inflate(R.layout.article_webview_fragment, container, false);
        }

        articleView = (ArticleView) rootView.findViewById(R.id.article_view);
        articleView.setProgressListener(progressListener);

        // The saved Bundle goes to the presenter, so the history keys written in
        // onSaveInstanceState reach it on recreation.
        presenter = new ArticlePresenter(this, articleView, this, savedInstanceState);
        presenter.callback = new Dispatcher(this, 4);
        soundPlayer = new SoundPlayer(this);

        articleView.setZoomEnabled(true);
        // The value is "normal" by default, or a number string written by onProgressChanged, such
        // as "14".
        String textSize = PreferenceManager.getDefaultSharedPreferences(getActivity())
                .getString("TextSize", "normal");

        articleView.setTextSize(textSize);

        View root = this.articleView;
        if (root != null) {
            // Setting a click listener marks the view clickable; touches go to a ViewClickHandler
            // bound to this fragment.
            root.setOnClickListener(new NoOpClickListener());
            articleView.setOnTouchListener(new ViewClickHandler(this, 0));
        }

        soundUrl = soundUrl;
        if (listener != null) {
            ((ArticlePagerFragment) listener).updateAudioButton(soundUrl);
        }

        // load the article now
        if (articleUrl != null) {
            presenter.showArticle(articleUrl, false);
        }

        return rootView;
    }

    @Override
    public final void onDestroyView() {
        // Views are recycled and the document cleared while the references still exist; super runs
        // last.
        recycleViews(articleView);

        // destroy the article view
        articleView.getDocView().clear();
        articleView = null;

        // destroy the presenter
        presenter = null;

        super.onDestroyView();
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_add_custom_dict) {
            ((MainActivity) getActivity()).showSearch("", true);
        }

        if (item.getItemId() == R.id.menu_share_article) {
            shareArticle();
        } else if (item.getItemId() == R.id.menu_bookmark) {
            String url = articleUrl;
            TreeNode root = AppPrefs.getBookmarkRoot(getActivity());
            // The exact URL is tried first, then the variant form rebuilt from the highlight index
            // when the URL contains "variants".
            TreeNode bookmark = root.findByValue(url);
            if (bookmark == null && url != null && presenter != null && presenter.source != null
                    && presenter.source.highlightIndex != -1 && url.indexOf("variants") != -1) {
                bookmark = root.findByValue(url.substring(0, url.indexOf("variants")) + "open&idx=" + presenter.source.highlightIndex);
            }
            // A found node is removed from its parent and the tree saved, so this item toggles the
            // bookmark off.
            if (bookmark != null) {
                // already a bookmark, so remove it

                bookmark.getParent().children.remove(bookmark);
                AppPrefs.saveBookmarks(getActivity());
            } else {
                // Adding needs a presenter and a non-null query; without them the call falls to
                // the default handling.
                if (presenter == null)
                    return super.onOptionsItemSelected(item);

                String title = presenter.query;
                if (title == null) {
                    return super.onOptionsItemSelected(item);
                }

                if (presenter.dictionaryTitle != null)
                    title = presenter.query + " (" + presenter.dictionaryTitle + ")";

                FragmentActivity activity = getActivity();
                boolean add_shortcut = false;
                // When processBookmarks returns true, nothing is added here; a
                // BookmarkDialogFragment gets the title and URL as arguments instead.
                if (AppPrefs.processBookmarks(AppPrefs.getBookmarkRoot(activity), 3, activity)) {
                    add_shortcut = true;

                    BookmarkDialogFragment df = new BookmarkDialogFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("bookmark-title", title);
                    bundle.putString("bookmark-url", url);
                    df.setArguments(bundle);
                    df.show(getFragmentManager(), null);
                }

                if (!add_shortcut) {
                    root.addNode(title, null, url);
                    AppPrefs.saveBookmarks(getActivity());
                }
            }
        } else if (item.getItemId() == R.id.menu_text_size) {
            if (optionsListener != null) {
                ArticlePagerFragment host = (ArticlePagerFragment) optionsListener;
                ArticlePagerFragment.textSizeBarShown = true;
                host.textSizeListener = this;
                host.showTextSizePopup();
                // Only while the host is attached, since getActivity is null otherwise;
                // invalidating re-runs onPrepareOptionsMenu, which reads the static flag set
                // above.
                if (host.isAdded()) {
                    host.getActivity().invalidateOptionsMenu();
                }
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);

        MenuItem removeBookmark = menu.findItem(R.id.menu_bookmark);
        MenuItem textSizeBt = menu.findItem(R.id.menu_text_size);

        SharedPreferences app_prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // The share item is dropped unless "circle_share" is explicitly false, because the default
        // is true.
        if (app_prefs.getBoolean("circle_share", true))
            menu.removeItem(R.id.menu_share_article);

        // Without a query, both items are removed and hasBookmark is skipped; otherwise the icon
        // shows whether the article is already bookmarked.
        if (presenter == null || TextUtils.isEmpty(presenter.query)) {
            menu.removeItem(R.id.menu_bookmark);
            menu.removeItem(R.id.menu_share_article);
        } else if (hasBookmark()) {
            removeBookmark.setIcon(AppSettings.resolveThemeDrawable(getActivity(), R.attr.av_remove_bookmark));
        } else {
            removeBookmark.setIcon(AppSettings.resolveThemeDrawable(getActivity(), R.attr.av_add_bookmark));
        }

        if (ArticlePagerFragment.textSizeBarShown) {
            textSizeBt.setIcon(AppSettings.resolveThemeDrawable(getActivity(), R.attr.av_text_size_toggled));
        } else {
            textSizeBt.setIcon(AppSettings.resolveThemeDrawable(getActivity(), R.attr.av_text_size));
        }
    }

    /**
     * The seekbar position changed.
     */
    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress,
                                        boolean fromUser) {
        // Progress is stored as a decimal string, so 14 becomes "14", the form onCreateView and
        // onStart read back.
        String p = Integer.valueOf(progress).toString();

        // save the text size to the preferences
        SharedPreferences.Editor ed = PreferenceManager.getDefaultSharedPreferences(getActivity())
                .edit();
        ed.putString("TextSize", p);
        ed.commit();

        articleView.setTextSize(p);
        articleView.invalidate();
        // Only when the view sits two levels inside a ScrollView is its minimum height set to the
        // document length and the current URL shown again.
        if (articleView.getParent()
                .getParent() instanceof ScrollView) {
            articleView.setMinimumHeight(articleView.getDocumnetLength());
            articleView.relayout();

            if (presenter.currentUrl != null) {
                // reload the current article with the new text size
                presenter.showArticle(presenter.currentUrl, true);
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // store the history in the bundle
        if (presenter != null) {
            // The scroll offset is saved first, so the entry at the current position carries it.
            presenter.saveOffset();
            History history = presenter.history;
            ArrayList<HistoryEntry> entries = history.entries;
            // Forward entries are cut from the presenter's own list: with 5 entries at position 2,
            // maxIndex is 3, entries 3 and 4 go and history-size is 3.
            int maxIndex = history.position + 1;
            while (entries.size() > maxIndex) {
                // drop the entries after the current position
                entries.remove(maxIndex);
            }
            ArrayList<HistoryEntry> old_entries = entries;
            outState.putInt("history-size", old_entries.size());

            for (int i = 0; i < old_entries.size(); i++) {
                // Each key gets the entry index appended ("article-url0", "article-offset0" and so
                // on), which keeps it apart from the plain "article-url" key.
                outState.putString("article-url" + i, old_entries.get(i).url);
                outState.putInt("article-offset" + i, old_entries.get(i).offset);
            }
        }

        // store the current articleUrl and sound url
        outState.putString("article-url", articleUrl);
        outState.putString("sound-url", soundUrl);

        super.onSaveInstanceState(outState);
    }

    @Override
    public final void onStart() {
        super.onStart();

        // revert to the original size as set in preferences
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // Each register here has a matching unregister in onStop, so the preferences stop holding
        // this fragment once it stops.
        prefs.registerOnSharedPreferenceChangeListener(preferenceListener);
        String textSize = prefs.getString("TextSize", "normal");
        articleView.setTextSize(textSize);

        // listen for a change
        MSDictApp.getBookmarkPrefs(getActivity()).registerOnSharedPreferenceChangeListener(mainPreferenceListener);
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onStop() {
        super.onStop();
        PreferenceManager.getDefaultSharedPreferences(getActivity())
                .unregisterOnSharedPreferenceChangeListener(preferenceListener);
        MSDictApp.getBookmarkPrefs(getActivity()).unregisterOnSharedPreferenceChangeListener(mainPreferenceListener);
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
    }

    /**
     * Navigates back in the history
     */
    public final void goBack() {
        if (presenter == null) {
            return;
        }

        History history = presenter.history;
        if (!presenter.showingError) {
            // see if there is something to save
            presenter.saveOffset();
            if (history.position <= 0) {
                // nothing to do here
                return;
            }
            String currentUrl = history.getCurrentUrl();
            if (history.position <= 0) {
                // nowhere to go back
                Preconditions3.checkCondition(false);
                return;
            }

            // go
            --history.position;
            String newUrl = history.getCurrentUrl();

            // check if we're trying to go back to the url we're currently in
            CollationTable currentUri = CollationTable.resolve(null, currentUrl);
            CollationTable previousUri = CollationTable.resolve(currentUri, newUrl);
            // When both URLs resolve to the same article, only the saved offset of the previous
            // entry is scrolled to, with no reload.
            if (ArticlePresenter.isSameArticle(currentUri, previousUri)) {
                // go back to the saved offset in the new article

                presenter.articleView.scrollToPosition(history.entries.get(history.position).offset);
                return;
            }
        } else {
            // we are currently in the error page
            if (history.entries.size() == 0) {
                // go back to nothing
                return;
            }
        }

        // On the error page the position is not moved: the flag is cleared and the current entry
        // is loaded again.
        presenter.showingError = false;
        presenter.showArticle(history.getCurrentUrl(), false);
    }
}
