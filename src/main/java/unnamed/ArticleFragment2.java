/*
 * Shows a dictionary article together with the article for the day held in calendar. onCreate
 * restores calendar from the "date" argument or from saved state, and onSaveInstanceState writes
 * it back under the same key. onCreateView builds the article view and presenter and loads any
 * "article-url" argument. Unless it returns early, it then requests the word of the day or a
 * random article for that day and enables the options menu. onPrepareOptionsMenu sets the bookmark
 * items from the presenter's current URL.
 */
package unnamed;

import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import com.fenlerel.msdict.viewer.MSDictApp;
import com.fenlerel.msdict.viewer.MainActivity;
import com.fenlerel.msdict.viewer.views.ArticleView;

import java.util.Calendar;

public class ArticleFragment2 extends ArticleFragment {

  public android.app.DatePickerDialog.OnDateSetListener dateListener;
  public Calendar calendar;

  {
    // Defaults to the current moment when neither arguments nor saved state carry a date.
    calendar = Calendar.getInstance();
  }

  @Override
  public final void onCreate(Bundle savedInstanceState) {

    super.onCreate(savedInstanceState);

    // Arguments are read only on first creation; after recreation the saved value is used.
    if (savedInstanceState == null) {
      if (getArguments() != null && getArguments().containsKey("date")) {
        calendar.setTimeInMillis(getArguments().getLong(("date")));
      }
    } else {
      if (savedInstanceState.containsKey("date")) {
        calendar.setTimeInMillis(savedInstanceState.getLong("date"));
      }
    }
  }

  @Override
  public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

    inflater.inflate(R.menu.calendar, menu);
  }

  @Override
  public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

    AppSettings.rejectedWordCount = 0;

    MSDictEngine2 pe2 = MSDictEngine2.getInstance(getActivity());
    MSDictEngine pe = (MSDictEngine) pe2.state;
    // The dictionary list is loaded before adUnitIdArticle is read.
    pe.loadDictionaryList();

    boolean hasAdArticle = (pe.adUnitIdArticle != null);

    View root;
    // articleview2 is used only when licensed and an article ad unit is configured.
    if(WotdDataFetcher.isLicensed(getActivity()) && hasAdArticle)
      root = inflater.inflate(R.layout.articleview2, container, false);
    else
      root = inflater.inflate(R.layout.articleview, container, false);

    articleView = (ArticleView)root.findViewById(R.id.articleview);

    articleView.setProgressListener(progressListener);

    presenter = new ArticlePresenter(this, articleView, this, savedInstanceState);

    presenter.articleListener = new ArticleLoadListener(this);

    articleView.setOnClickListener(new NoOpClickListener());

    articleView.setZoomEnabled(true);

    String textSize= PreferenceManager.getDefaultSharedPreferences(getActivity()).getString("TextSize", "normal");
    articleView.setTextSize(textSize);
    // Load article referenced by url
    if (savedInstanceState == null && getArguments() != null) {
      String url = getArguments().getString("article-url");
      if (url != null) {
        presenter.showArticle(url, false);
      }
    }

    MSDictEngine2 publicDictsListManager = MSDictEngine2.getInstance(getActivity());

    // On this path the view is returned before any day article is requested, and
    // setHasOptionsMenu(true) is not reached.
    if (!MSDictApp.isPaidEdition(getActivity()) && publicDictsListManager.isPremium() && !AdFreeChecker.isConnected(getActivity())
      && !MainActivity.noDictionariesPurchased(getActivity())) {
      return root;
    }

    Calendar date = calendar;

    // load Word of the day
    if (isAdded()) {

      calendar = date;
      ArticleLoadListener listener = new ArticleLoadListener(this);

      FragmentActivity activity = getActivity();

      WordOfTheDay wotd = WordOfTheDay.getInstance(activity);

      if (wotd.enabled) {
        // The day index counts whole local days since the epoch: 3 days plus 5 hours in
        // milliseconds gives 3.
        WotdDataFetcher.loadArticle(listener, activity, WotdDataFetcher.localDay(date), true);
      } else {
        AnalyticsLogger.requestRandomArticle(listener, activity, date, true);
      }
    }

    setHasOptionsMenu(true);
    return root;
  }

  @Override
  public final void onPrepareOptionsMenu(Menu menu)
  {
    MenuItem optionBookmark = menu.findItem(R.id.option_bookmark);
    MenuItem optionManageBookmakrs = menu.findItem(R.id.option_manage_bookmarks);
    MenuItem optionSuggest = menu.findItem(R.id.option_suggest);

    // With no article loaded both bookmark items are hidden; otherwise the icon shows whether the
    // current article is bookmarked.
    if (presenter == null || TextUtils.isEmpty(presenter.currentUrl)) {
      optionBookmark.setVisible(false);
      optionManageBookmakrs.setVisible(false);
    } else {
      if (hasBookmark()) {
        optionBookmark.setIcon(AppSettings.resolveThemeDrawable(getActivity(), R.attr.bookmarkYellow));
      } else {
        optionBookmark.setIcon(AppSettings.resolveThemeDrawable(getActivity(), R.attr.bookmarkEmpty));
      }
    }

    if (DeviceUtils.isDarkTheme(getActivity())) {
      ArticleFragment.whitenMenuTitle(optionBookmark);
      ArticleFragment.whitenMenuTitle(optionManageBookmakrs);
      ArticleFragment.whitenMenuTitle(optionSuggest);
    }
  }

  @Override
  public final void onSaveInstanceState(Bundle outState) {

    // Written under the key onCreate reads, so the day survives recreation.
    outState.putLong("date", calendar.getTimeInMillis());

    super.onSaveInstanceState(outState);
  }
}
