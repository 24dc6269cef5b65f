/*
 * Hosts a pager of article pages built from a list of URLs, and keeps currentPosition and
 * currentUrl in step as the user swipes. That state comes from the arguments on first creation or
 * from the saved state after recreation. onCreate fills the state, onCreateView binds the views
 * and adapter and applies the first selection, onResume restores the activity's toolbar pieces and
 * runs the one-time swipe hint, and onStop hides those pieces again. In wide layouts the title,
 * speaker button and popup anchor come from the main activity rather than this fragment's layout,
 * so several methods branch on LayoutUtils.isWideLayout. It also drives the share button, audio
 * playback for the shown word, the text size popup and the premium banner and card.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.fenlerel.msdict.viewer.MSDictApp;
import com.fenlerel.msdict.viewer.MainActivity;
import com.fenlerel.msdict.viewer.SwipeDisabledViewPager;
import com.fenlerel.msdict.viewer.views.ArticleView;

import java.util.ArrayList;

/**
 * ArticlePagerFragment is a controller for UI elements used to navigate between
 * articles for a certain word or phrase.
 * It manages a pager and a list of URLs.
 */
public class ArticlePagerFragment extends BaseFragment
        implements ViewPager.OnPageChangeListener, ProgressListener, View.OnClickListener,
        ResultListener2, OptionsListener {
    public static final String ARG_URLS = "urls";
    public static final String ARG_POSITION = "position";
    public static final String ARG_TITLE = "title";
    public static final String ARG_SHOW_SWIPE_HINT = "showSwipe";

    private static final String PREFS_KEY_WORDS_AFTER_CHANGE_DAY_COUNT = "PREFS_KEY_WORDS_AFTER_CHANGE_DAY_COUNT";

    /**
     * Keys for the saved-instance bundle; STATE_CURPOS holds the current URL, not a position, and
     * each key is read back only in the restore branch of onCreate.
     */
    private static final String STATE_POSITION = "position";
    private static final String STATE_TITLE = "title";
    private static final String STATE_CURPOS = "url";
    private static final String STATE_URLLIST = "urls";

    public static boolean sTabletMode;
    /** Whether the text size popup is up (the text size menu icon shows it). */
    public static boolean textSizeBarShown;

    /**
     * Builds the argument bundle that onCreate reads; the swipe-hint flag is true only when the
     * source is a DictionaryListFragment, and a position outside urlList leaves currentUrl null.
     */
    public static ArticlePagerFragment newInstance(Fragment sourceFragment,
            ArrayList<String> urlList, int position, String articleTitle) {
        Bundle args = new Bundle();
        args.putStringArrayList(ARG_URLS, urlList);
        args.putInt(ARG_POSITION, position);
        args.putString(ARG_TITLE, articleTitle);
        // onResume runs its first-use preference steps and the swipe hint only when this flag is
        // false.
        boolean shouldShowSwipeHint = sourceFragment instanceof DictionaryListFragment;
        args.putBoolean(ARG_SHOW_SWIPE_HINT, shouldShowSwipeHint);
        ArticlePagerFragment fragment = new ArticlePagerFragment();
        fragment.setArguments(args);
        return fragment;
    }

    // UI
    public Toolbar toolbar;
    public PopupWindow textSizePopup;

    // State
    public String currentUrl;
    /**
     * Set to -1 on fresh creation when no position argument is given; currentUrl stays null
     * whenever this is outside urlList.
     */
    public int currentPosition;
    public ArrayList<String> urlList;
    public boolean swipeHintEnabled = true;

    public FloatingActionButton shareButton;

    public ArticlePagerAdapter pagerAdapter;
    public SwipeDisabledViewPager articlePager;
    public ProgressBar loadingProgress;
    public ImageView audioButton;
    public ProgressBar audioProgress;

    public TextView swipeHintView;

    public TextView premiumDaysText;
    public TextView premiumInfoText;
    public Button premiumButton;
    public ConstraintLayout premiumContainer;
    public HomeCardViews premiumCard;

    public TextView titleView;

    public CardAdsLoader cardLoader;

    public MainActivity mainActivity;
    public String articleTitle;

    public SeekBar.OnSeekBarChangeListener textSizeListener;

    /**
     * -1 means no scroll callback has arrived yet, so the first one only records its page and logs
     * nothing.
     */
    public int lastScrolledPage = -1;
    /**
     * Set only on fresh creation and cleared once onCreateView has applied the first selection, so
     * a recreated view does not apply it again.
     */
    public boolean initialSelectionPending;

    public ArticlePagerFragment() {}

    @Override
    public void setSwipeEnabled(boolean isEnabled) {
        // The pager receives the inverse of the flag; a true argument also locks the drawer closed
        // and disables the speaker button, while false unlocks the drawer and enables the button.
        articlePager.setSwipeEnabled(!isEnabled);
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).drawerLayout.setDrawerLockMode(isEnabled ? DrawerLayout.LOCK_MODE_LOCKED_CLOSED : DrawerLayout.LOCK_MODE_UNLOCKED);
        }
        audioButton.setEnabled(!isEnabled);
    }

    /**
     * Builds the card only when the "card_premium_in_article" flag is on and a view exists, forces
     * its height to HomeCardViews.cardHeight, and routes clicks on both its root and its button to
     * onClick.
     */
    public final void setupPremiumCard(View view) {
        AppSettings.getSettingsHolder();
        if (FeatureFlags.getBoolean2("card_premium_in_article") && view != null) {
            getActivity();
            premiumCard = new HomeCardViews(view, false);
            ViewGroup.LayoutParams layoutParams = premiumCard.root.getLayoutParams();
            layoutParams.height = HomeCardViews.cardHeight;
            premiumCard.root.setLayoutParams(layoutParams);
            if (premiumCard.root != null)
                premiumCard.root.setOnClickListener(this);
            if (premiumCard.button != null)
                premiumCard.button.setOnClickListener(this);
        }
    }


    @Override
    public final void refresh() {
        refreshPremiumViews();
    }


    /**
     * The banner container is visible only when the word limit is on and the word counter should
     * show; the days and free-word texts are refreshed whenever the limit is on, even if the
     * container stays hidden.
     */
    public final void refreshPremiumViews() {
        int visibility = View.GONE;
        if (AppSettings.isWordLimitEnabled()) {
            if (ResourceUtils.shouldShowWordCounter(getActivity())) {
                visibility = View.VISIBLE;
            }

            int remainingDays = ResourceUtils.getRemainingDays(requireActivity());
            premiumDaysText.setText(getString(R.string.subs_days_left, remainingDays));

            // Reads the before-change-day or the after-change-day counter depending on the date
            // check, falling back to 0 when the preference is absent.
            int freeWords = ResourceUtils.isBeforeChangeDay(requireActivity())
                    ? ResourceUtils.getPrefs(requireActivity()).getInt(
                            "PREFS_KEY_WORDS_BEFORE_CHANGE_DAY_COUNT", 0)
                    : ResourceUtils.getPrefs(requireActivity()).getInt(
                            PREFS_KEY_WORDS_AFTER_CHANGE_DAY_COUNT, 0);
            premiumInfoText.setText(getString(R.string.subs_of_words_left_per_day, freeWords));
        }
        premiumContainer.setVisibility(visibility);

        // Retried on each refresh, because the card is not built while getView() is null or the
        // flag is off.
        if (premiumCard == null)
            setupPremiumCard(getView());

        if (cardLoader != null && premiumCard != null) {
            AppSettings.getSettingsHolder();
            if (FeatureFlags.getBoolean2("card_premium_in_article"))
                cardLoader.bindCard(getActivity(), premiumCard, null);
        }
    }

    public void setupClickListeners() {
        if (audioButton != null)
            audioButton.setOnClickListener(this);

        if (shareButton != null) {
            // The share button gets a touch listener as well as the click listener, both tied to
            // this fragment.
            shareButton.setOnTouchListener(new ButtonTouchListener(this, shareButton, new PagerFragmentCallback(this, 0)));
            shareButton.setOnClickListener(this);
        }
    }

    /**
     * Anchor for the text size popup, whose width matches it; in wide layouts this is the
     * activity's main toolbar rather than the fragment's own.
     */
    public View getToolbarView() {
        Toolbar use = toolbar;
        if (LayoutUtils.isWideLayout(getActivity()))
            use = ((MainActivity) getActivity()).findViewById(R.id.mainToolbar);
        return use;
    }

    /**
     * Re-applies this fragment's toolbar state after the activity has shown another screen: the
     * search view, spinner, warning icon and activity title are hidden, and the article title is
     * shown.
     */
    public void restoreMainActivityUi() {
        ((MainActivity) getActivity()).resetToolbar();
        ((MainActivity) getActivity()).setDrawerIndicator(false);
        ((MainActivity) getActivity()).getSearchView().setVisibility(View.GONE);
        ((MainActivity) getActivity()).findViewById(R.id.articleSpinner).setVisibility(View.GONE);
        ((MainActivity) getActivity()).findViewById(R.id.warningIcon).setVisibility(View.GONE);
        ((MainActivity) getActivity()).setTitleVisible(false);

        if (titleView != null)
            titleView.setVisibility(View.VISIBLE);

        if (audioButton != null) {
            String tag = (String) audioButton.getTag();
            // The tag set by updateAudioButton decides the speaker's visibility here, so a button
            // hidden for an empty query stays hidden.
            if ("show".equals(tag))
                audioButton.setVisibility(View.VISIBLE);
        }

        // In wide layouts the activity's combined toolbar stands in, so the fragment's own toolbar
        // is hidden; in narrow layouts only the search margin is reset.
        if (LayoutUtils.isWideLayout(getActivity())) {
            if (toolbar != null)
                toolbar.setVisibility(View.GONE);
        } else {
            ((MainActivity) getActivity()).setSearchRightMargin(0);
        }
    }

    public final void showTextSizePopup() {
        LinearLayout layout = (LinearLayout) getActivity().findViewById(R.id.popupContainer);
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popupView = inflater.inflate(R.layout.textsize_popup, layout);

        View toolbarV = getToolbarView();
        int widthOfToolbar = toolbarV.getWidth();
        // Zero specs mean MeasureSpec.UNSPECIFIED, so the measured height is the content's natural
        // height, which becomes the popup height.
        popupView.measure(0, 0);
        int heightOfPopUp = popupView.getMeasuredHeight();
        textSizePopup = new PopupWindow(getActivity());
        textSizePopup.setContentView(popupView);
        textSizePopup.setWidth(widthOfToolbar);
        textSizePopup.setHeight(heightOfPopUp);
        // Being focusable, the popup takes key and touch input and closes on back or on an outside
        // touch.
        textSizePopup.setFocusable(true);
        textSizePopup.setElevation(0);
        textSizePopup.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        textSizePopup.setOnDismissListener(new TextSizePopupDismissListener(this));
        SeekBar textSizeSeekBar = (SeekBar) popupView.findViewById(R.id.textSizeSeekBar);
        String textSizeStr = PreferenceManager.getDefaultSharedPreferences(getActivity())
                .getString("TextSize", "normal");
        // Fallback used when the stored size is not an integer: the default "normal" fails
        // Integer.valueOf, the exception is swallowed and the seek bar starts at 3, while a stored
        // "5" gives 5.
        Integer textSizeInt = 3;
        try {
            textSizeInt = Integer.valueOf(textSizeStr);
        } catch (Exception e) {
        }
        textSizeSeekBar.setProgress(textSizeInt.intValue());
        // The progress track is tinted first and then the thumb, both with the theme's descriptor
        // color.
        Drawable seekBarThumb = textSizeSeekBar.getProgressDrawable();
        seekBarThumb.setColorFilter(AppSettings.resolveThemeColor(getActivity(), R.attr.articleViewDescriptorColor), android.graphics.PorterDuff.Mode.SRC_IN);
        seekBarThumb = textSizeSeekBar.getThumb();
        seekBarThumb.setColorFilter(AppSettings.resolveThemeColor(getActivity(), R.attr.articleViewDescriptorColor), android.graphics.PorterDuff.Mode.SRC_IN);
        textSizeSeekBar.setOnSeekBarChangeListener(textSizeListener);
        // Shown directly below the anchor with no offset.
        textSizePopup.showAsDropDown(toolbarV, 0, 0);
    }

    /**
     * Dispatches by the clicked view; the speaker and share actions act on the adapter's current
     * page only when that page is an ArticleFragment.
     */
    @Override
    public void onClick(View v) {
        Fragment currentFragment = pagerAdapter.currentFragment;
        BuilderState playbackListener = null;
        if (v == audioButton) {
            // When all three checks hold, the activity shows its prompt dialog for the stored
            // prompt state instead of playing sound.
            if (!AdFreeChecker.isConnected(getActivity())
                    && !MainActivity.noDictionariesPurchased(getActivity())
                    && getActivity() instanceof MainActivity) {
                int mode = AppPrefs.getActivityPromptState(getActivity());
                ((MainActivity) getActivity()).handleDialogAction(mode, "Article_Audio");
                return;
            }
            if (currentFragment instanceof ArticleFragment) {
                ArticleFragment f = (ArticleFragment) currentFragment;
                FragmentActivity activity = getActivity();
                View progressView = audioProgress;
                boolean hasVoice = MSDictEngine2.isCacheUsable(getActivity());
                // Only when the cache is usable is the speaker swapped for the spinner and a
                // playback listener built; otherwise the sound plays with a null listener and the
                // button stays as it is.
                if (hasVoice) {
                    if (v != null) {
                        v.setVisibility(View.INVISIBLE);
                    }
                    if (progressView != null) {
                        progressView.setVisibility(View.VISIBLE);
                    }
                    playbackListener = new BuilderState(activity, 4, v, progressView);
                }

                // Nothing plays when the presenter, its query, the article view or the sound
                // player is missing, but the analytics event below is still logged.
                String word = f.presenter != null ? f.presenter.query : null;
                if (word != null) {
                    ArticleView articleView = f.articleView;
                    if (articleView != null) {
                        SoundPlayer player = f.soundPlayer;
                        if (player != null) {
                            player.playSound(word, articleView.getSelectedLanguage(), playbackListener);
                        }
                    }
                }
                AnalyticsLogger.logEventWithParam(f.getActivity(), "Article_Audio", "From_Toolbar");
            }
        } else if (v == shareButton) {
            if (currentFragment instanceof ArticleFragment)
            {
                ((ArticleFragment) currentFragment).shareArticle();
                AnalyticsLogger.logEvent(getActivity(), "fab_share-click");
            }

        } else if (premiumCard != null && (v == premiumCard.root
                || v == premiumCard.button)) {
            AnalyticsLogger.logPremiumCardClick(getActivity());
            if (getActivity() instanceof MainActivity)
                ((MainActivity) getActivity()).showFullVersionDialog("Article_Card");
        } else if (v == premiumButton && getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).showWordCounterDialogNow(null);
        }
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // The popup width was taken from the toolbar, so after a configuration change it is
        // adjusted once the toolbar has been laid out again, through a listener on the toolbar's
        // tree observer.
        if (textSizePopup != null && textSizePopup.isShowing()) {
            ViewTreeObserver vto = toolbar.getViewTreeObserver();
            vto.addOnGlobalLayoutListener(new ToolbarLayoutListener(this, vto));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // A null bundle means fresh creation, so state comes from the arguments; otherwise it
        // comes from the saved state and initialSelectionPending stays false.
        super.onCreate(savedInstanceState);
        // Loads the state from the last activity instance
        if (savedInstanceState == null)
        {
            // Stays -1 if there are no arguments or no position argument.
            currentPosition = -1;
            Bundle args = getArguments();
            if (args != null)
            {
                // Reads the arguments
                if (args.containsKey(ARG_URLS))
                    urlList = args.getStringArrayList(ARG_URLS);
                if (args.containsKey(ARG_POSITION))
                    currentPosition = args.getInt(ARG_POSITION);
                if (args.containsKey(ARG_TITLE))
                    articleTitle = args.getString(ARG_TITLE);
                // Picks the current url only if the position is inside the url list
                if (urlList != null && currentPosition < urlList.size() && currentPosition >= 0)
                    currentUrl = urlList.get(currentPosition);
            }
            // Tells onCreateView to apply the first selection once.
            initialSelectionPending = true;
        }
        else
        {
            if (savedInstanceState.containsKey(STATE_POSITION))
                currentPosition = savedInstanceState.getInt(STATE_POSITION);
            if (savedInstanceState.containsKey(STATE_TITLE))
                articleTitle = savedInstanceState.getString(STATE_TITLE);
            if (savedInstanceState.containsKey(STATE_CURPOS))
                currentUrl = savedInstanceState.getString(STATE_CURPOS);
            if (savedInstanceState.containsKey(STATE_URLLIST))
                urlList = savedInstanceState.getStringArrayList(STATE_URLLIST);
        }
        // Created anew in every onCreate; onPageScrolled and refreshPremiumViews skip card binding
        // while it is null.
        cardLoader = new CardAdsLoader();
        setHasOptionsMenu(false);
    }

    /**
     * The tag records the intended visibility so that restoreMainActivityUi can bring the speaker
     * button back later; an empty or null query hides it.
     */
    public final void updateAudioButton(String query) {
        if (audioButton != null) {
            if (TextUtils.isEmpty(query)) {
                audioButton.setVisibility(View.GONE);
                audioButton.setTag("hide");
            } else {
                audioButton.setVisibility(View.VISIBLE);
                audioButton.setTag("show");
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View result = inflater.inflate(R.layout.fragment_article_pager, container, false);

        // Toolbar
        toolbar = (Toolbar) result.findViewById(R.id.toolbar);
        // Wide layouts use the title, speaker and spinner in the activity's combined toolbar,
        // while narrow layouts use views from this fragment's layout.
        if (LayoutUtils.isWideLayout(getActivity())) {
            titleView = (TextView) ((MainActivity) getActivity()).findViewById(R.id.combinedToolbarTitle);
            audioButton = ((MainActivity) getActivity()).findViewById(R.id.combinedToolbarSpeakerButton);
            audioProgress = ((MainActivity) getActivity()).findViewById(R.id.combinedToolbarSpeakerProgress);
        } else {
            titleView = (TextView) toolbar.findViewById(R.id.articleToolbarTitle);
            audioButton = (ImageView) result.findViewById(R.id.articleSpeakerButton);
            audioProgress = (ProgressBar) result.findViewById(R.id.combinedToolbarSpeakerProgress);
        }

        // Taken from the activity rather than this layout, so onStop hides it when the fragment
        // stops.
        shareButton = getActivity().findViewById(R.id.shareButton);

        articlePager = (SwipeDisabledViewPager) result.findViewById(R.id.articlePager);
        swipeHintView = (TextView) result.findViewById(R.id.swipeHintView);
        loadingProgress = (ProgressBar) result.findViewById(R.id.loadingProgress);

        premiumDaysText = (TextView) result.findViewById(R.id.premiumDaysText);
        premiumInfoText = (TextView) result.findViewById(R.id.premiumInfoText);
        premiumContainer = (ConstraintLayout) result.findViewById(R.id.premiumContainer);
        premiumButton = result.findViewById(R.id.premiumButton);
        premiumButton.setOnClickListener(this);
        setupPremiumCard(result);

        // Needs the premium views found above, and the card is built just before this call.
        refreshPremiumViews();
        ((MainActivity) getActivity()).clearToolbarMenu();

        setupClickListeners();
        pagerAdapter = new ArticlePagerAdapter(this, getChildFragmentManager());
        articlePager.addOnPageChangeListener(this);
        articlePager.setAdapter(pagerAdapter);
        articlePager.setCurrentItem(currentPosition);

        // currentUrl is set here because onPageSelected only updates state when the position
        // differs from currentPosition, which it does not for this call.
        if (initialSelectionPending) {
            if (urlList != null && currentPosition < urlList.size() && currentPosition >= 0)
                currentUrl = urlList.get(currentPosition);

            onPageSelected(currentPosition);
            initialSelectionPending = false;
        }

        return result;
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();

        if (articlePager != null) {
            // Detaches from the pager of the destroyed view; onCreateView attaches the listener
            // again to the next view's pager.
            articlePager.removeOnPageChangeListener(this);
        }
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset,
                               int positionOffsetPixels) {
        // Example: callbacks for pages 0, 0 and 1 record 0, ignore the repeat and log one
        // "Article_Scroll" when 1 arrives.
        if (lastScrolledPage == -1)
            lastScrolledPage = position;
        else {
            if (lastScrolledPage != position) {
                lastScrolledPage = position;
                AnalyticsLogger.logEvent(getActivity(), "Article_Scroll");
            }
        }

        if (cardLoader == null)
            return;

        // With the flag on, the card is rebound on every scroll callback.
        AppSettings.getSettingsHolder();
        if (FeatureFlags.getBoolean2("card_premium_in_article"))
            cardLoader.bindCard(getActivity(), premiumCard, null);
    }

    @Override
    public void onPageSelected(int position) {
        // A repeat of the current position is ignored; with a null urlList only the position
        // changes.
        if (currentPosition != position) {
            if (urlList != null)
                currentUrl = urlList.get(position);
            currentPosition = position;
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Re-shows the toolbar pieces that onStop or other screens hid, then asks the activity for
        // its article popup.
        restoreMainActivityUi();
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).showArticlePopup();
        }

        // Set by newInstance; true when the pager was opened from the dictionary list, which skips
        // the steps below.
        boolean fromDictionaryList = getArguments().getBoolean(ARG_SHOW_SWIPE_HINT);
        if (!fromDictionaryList) {
            final SharedPreferences sp = PreferenceManager
                    .getDefaultSharedPreferences(getActivity());
            // The first resume of a pager not opened from the list only clears "before-ad"; the
            // next one shows the hint and sets "swipe-shown". On a fresh install, resume 1 shows
            // nothing, resume 2 shows the hint, and later resumes skip it.
            if (sp.getBoolean("before-ad", true)) {
                SharedPreferences.Editor spe = sp.edit();
                spe.putBoolean("before-ad", false);
                spe.apply();
            }
            else if (!sp.getBoolean("swipe-shown", false)) {
                // One-time swipe hint that fades out
                Animation anim = new AlphaAnimation(1.0f, 0.0f);
                anim.setInterpolator(new AccelerateInterpolator());
                // The hint stays fully visible for 2000 ms and then fades out over the next 2000
                // ms.
                anim.setStartOffset(2000);
                anim.setDuration(2000);
                AnimationSet set = new AnimationSet(false);
                set.addAnimation(anim);
                if (swipeHintView != null) {
                    swipeHintView.setVisibility(View.VISIBLE);
                    swipeHintView.setAnimation(set);
                    // A task for this fragment is posted for the 2000 ms mark, when the fade
                    // begins.
                    swipeHintView.postDelayed(new IndexedRunnable(this, 5), 2000);
                }
                SharedPreferences.Editor spe = sp.edit();
                spe.putBoolean("swipe-shown", true);
                spe.apply();
            }
        }

        // Runs on every resume, so the banner is recomputed each time the fragment returns.
        refreshPremiumViews();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Mirrors the restore branch of onCreate; a null URL or list is saved as null.
        outState.putString(STATE_CURPOS, currentUrl);
        outState.putInt(STATE_POSITION, currentPosition);
        outState.putString(STATE_TITLE, articleTitle);
        outState.putStringArrayList(STATE_URLLIST, urlList);
    }

    @Override
    public final void onStart() {
        super.onStart();
        // Shows or hides the share button according to the "circle_share" setting; setArticleTitle
        // later hides it for an empty query.
        updateShareButton(false);

    }

    @Override
    public void onStop() {
        super.onStop();
        // The popup is dismissed so it does not stay on screen after the fragment stops.
        if (textSizePopup != null && textSizePopup.isShowing())
            textSizePopup.dismiss();

        // The share button and, in wide layouts, the title and speaker belong to the activity, so
        // they are hidden here and shown again by onStart and onResume.
        shareButton.setVisibility(View.GONE);
        if (LayoutUtils.isWideLayout(getActivity())) {
            if (audioButton != null)
                audioButton.setVisibility(View.GONE);
            if (titleView != null)
                titleView.setVisibility(View.GONE);
        }
    }

    @Override
    public final void setArticleTitle(String query) {
        // Normalises the stored title against the shown query. Example with the last dictionary
        // named "Dict": "cat (Dict)" with query "cat" becomes "cat" and matches; "cat (noun)"
        // lacks the key, differs, is cut at the first "(" to "cat" and matches. Only a title that
        // still differs resets bookmarks and asks the activity for its update dialog.
        if (articleTitle != null) {
            String key = MSDictEngine2.getInstance(getContext()).getLastOpenDict(getContext()).name;
            // articleTitle itself is rewritten, so the stripped form is what onSaveInstanceState
            // saves.
            if (articleTitle.contains(key))
                articleTitle = articleTitle.replace("(" + key + ")", "").trim();

            if (!TextUtils.equals(query, articleTitle)) {
                int parenIndex = articleTitle.indexOf("(");
                if (parenIndex != -1)
                    articleTitle = articleTitle.substring(0, parenIndex).trim();

                if (!TextUtils.equals(query, articleTitle)) {
                    // The title no longer matches the query
                    AppPrefs.resetBookmarks(getContext());

                    if (getActivity() instanceof MainActivity) {
                        ((MainActivity) getActivity()).showUpdateDialog();
                    }
                }
            }
        }

        if (query != null) {
            // Renders the query with its sub- and superscript markup, and a null query clears the
            // title.
            TextSearch.setHtmlWithSubSup(titleView, query);
        } else {
            titleView.setText("");
        }

        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).setSearchQuery(query);
            // The article's menu (bookmark, share) follows the word now shown.
            getActivity().invalidateOptionsMenu();
        }

        // A null or empty query hides the share button; otherwise the button follows the setting.
        updateShareButton(TextUtils.isEmpty(query));
    }

    public final void hideLoading() {
        if (loadingProgress != null) {
            loadingProgress.setVisibility(View.GONE);
        }
    }

    public final void updateShareButton(boolean forceHide) {
        // Returns early when the fragment is not attached, because the preferences are read
        // through the activity.
        if (!isAdded()) {
            return;
        }
        boolean isEnabledInSettings = PreferenceManager
                .getDefaultSharedPreferences(getActivity())
                .getBoolean("circle_share", true);

        // forceHide wins over the "circle_share" setting, which defaults to true.
        if (forceHide || !isEnabledInSettings) {
            shareButton.setVisibility(View.GONE);
        } else {
            shareButton.setVisibility(View.VISIBLE);
        }
    }
}
