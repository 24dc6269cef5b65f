/*
 * Builds a home screen of cards and reacts to taps on them. The cards are a word-of-the-day card
 * with day navigation and audio, a recent-words card, a pair of cards bound by CardAdsLoader, and
 * optional lookup, translator, Hindi, no-ads, rate and invite cards. onCreateView puts each card
 * either inline in the layout or into numbered slot containers, and routes most taps to onClick,
 * which dispatches by view identity. Feature flags, preferences, installed packages and ad state
 * decide which optional cards show; arrangeCards reapplies that and, on wide layouts, repacks the
 * shown cards into slots 3 to 7 in a fixed order. dateMillis holds the shown day: the bundle saves
 * and restores it, changeDay moves it, and loadWordOfTheDay fetches its article, whose results
 * arrive through HomeDataCallback.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.fenlerel.msdict.viewer.MSDictApp;
import com.fenlerel.msdict.viewer.MainActivity;
import com.fenlerel.msdict.viewer.views.SearchView;

import java.net.URLEncoder;
import java.text.DateFormat;
import java.util.Calendar;

public class HomeFragment extends BaseFragment implements View.OnClickListener {
    public TextView recentWordText1;
    public TextView recentWordText2;
    public LinearLayout recentWordsContainer;
    public CardView lookupCard;
    public CardView translatorCard;
    public CardView hindiCard;
    public CardView inviteCard;
    public CardView rateCard;
    public CardView noAdsCard;
    public TextView noAdsDescription;
    public String adUnitId;
    /**
     * Listener registered with the engine for the latest audio tap; onClick removes the previous
     * one before registering a new one.
     */
    public WotdAudioRequest audioRequest;
    /**
     * Day shown on the word-of-the-day card, in epoch milliseconds; set to now on first creation,
     * restored from the bundle, and shifted by whole days in changeDay.
     */
    public long dateMillis;
    /**
     * Copy of dateMillis taken just before a previous or next tap moves the day.
     */
    public long previousDateMillis;
    /**
     * Base address of the loaded article, used to resolve a relative soundUrl; loadWordOfTheDay
     * sets it to null so a new day never resolves against the old article.
     */
    public String wotdUrl;
    public String soundUrl;
    /**
     * Set to false in onResume before the ads card is bound again.
     */
    public boolean adsLoaded;
    /**
     * The host activity when it implements AdsHost, else null; the no-ads card and menu item act
     * only when it is set.
     */
    public AdsHost adsHost;
    public CardAdsLoader adsLoader;
    /**
     * Holds the primary and secondary cards that CardAdsLoader binds; a tap on either opens the
     * full-version dialog.
     */
    public HomeCardViews cardViews;
    public CardView wotdCard;
    public ImageView wotdIcon;
    public ImageView audioButton;
    public ProgressBar audioProgress;
    public TextView wotdTitle;
    public TextView wotdWord;
    public TextView wotdDefinition;
    public TextView wotdDate;
    public ImageView previousButton;
    public ImageView nextButton;
    public ImageView infoButton;
    /**
     * Built in onCreateView around the promo panel views, and refreshed on each resume.
     */
    public RequestBuilder requestBuilder;
    public CardView recentCard;
    public ProgressBar recentProgress;
    public ImageView recentIcon;

    // Returns the container that follows the given one; the last container is returned unchanged.
    public static FrameLayout nextContainer(FrameLayout layout, FrameLayout layout1, FrameLayout layout2,
            FrameLayout layout3, FrameLayout layout4, FrameLayout layout5) {
        // Compared by reference. With slots 3 to 7 passed as layout1 to layout5, a card placed in
        // slot 4 moves the cursor to slot 5, and one placed in slot 7 leaves it at slot 7.
        if (layout == layout1) {
            return layout2;
        }
        if (layout == layout2) {
            return layout3;
        }
        if (layout == layout3) {
            return layout4;
        }
        if (layout == layout4) {
            return layout5;
        }
        // Reached for the fifth container and for any view that matches none of the first four, so
        // once the fifth slot is in use every later card goes into it too.
        return layout;
    }

    @Override
    public final void onRefresh() {
        // A refresh only reapplies card visibility and, on wide layouts, card placement; it does
        // not reload the word of the day.
        arrangeCards();
    }

    @Override
    public final void update() {
        // Visibility and placement are fixed first, so the ads card is bound against the current
        // arrangement.
        onAdsStateChanged();
        if (isAdded()) {
            // Skipped while the fragment is detached, because the binding and the menu call both
            // need the activity.
            adsLoader.bindCard(getActivity(), cardViews, new HomeDataCallback(this));
            // Makes onPrepareOptionsMenu run again, so the no-ads item follows the new ad state.
            getActivity().invalidateOptionsMenu();
        }
    }

    public final void onAdsStateChanged() {
        // Does nothing until the fragment is attached and has a view.
        if (isAdded() && getView() != null) {
            getActivity().invalidateOptionsMenu();
            boolean adsVisible = NetworkStatus.isAdsVisible(getActivity());
            View view = noAdsCard;
            if (view != null) {
                // 0 is View.VISIBLE and 8 is View.GONE; a GONE card also gives up its space in its
                // container.
                if (adsVisible) {
                    view.setVisibility(0);
                } else {
                    view.setVisibility(8);
                }
            }
            // arrangeCards sets the no-ads card's visibility again and, on wide layouts, moves it
            // into the next free slot.
            arrangeCards();
        }
    }

    public final boolean shouldShowHindiCard() {
        // A dismissal stored under hindi_closed hides the card while the preference is set.
        boolean closed = PreferenceManager.getDefaultSharedPreferences(getActivity()).getBoolean("hindi_closed", false);
        if (MSDictApp.isHindiCardSupported(getActivity()) && !closed) {
            AppSettings.getSettingsHolder();
            if (FeatureFlags.getBoolean2("hindi_card_enabled")) {
                Context activity = getActivity();
                // The card is offered only when the companion package is absent. getPackageInfo
                // throws NameNotFoundException for a missing package, which yields true; a normal
                // return falls through to false.
                try {
                    activity.getPackageManager()
                            .getPackageInfo("com.fenlerel.msdict.embedded.wireless.oxford.hindi", 0);
                } catch (PackageManager.NameNotFoundException e) {
                    return true;
                }
            }
        }
        // Reached when the card is unsupported, dismissed, flagged off, or its package is
        // installed.
        return false;
    }

    public final boolean shouldShowRateCard() {
        getActivity();
        AppSettings.getSettingsHolder();
        // Audience value from feature flags; the switch below maps it to which users see the card.
        String showFor = FeatureFlags.getString2("show_rate_for_users");
        getActivity();
        AppSettings.getSettingsHolder();
        boolean enabled;
        // Subscription builds read a different enable flag from other in-app purchase types.
        if ("subscription".equals(FeatureFlags.getString2("inapp_type_new"))) {
            AppSettings.getSettingsHolder();
            enabled = FeatureFlags.getBoolean2("home_rate_enabled_subscription");
        } else {
            AppSettings.getSettingsHolder();
            enabled = FeatureFlags.getBoolean2("home_rate_enabled");
        }
        // A user who has rated ("I love it") is not offered the rate dialog again.
        if (enabled && !PreferencesUtil.getPreferences(getActivity()).getBoolean("dontshowagain", false)) {
            // Starts from the premium status, so the premium case keeps it unchanged. Example: a
            // premium user sees the card for premium and all but not for free; a free user sees it
            // for all and free only; any other value hides it for both.
            boolean show = MSDictApp.isPremium(getActivity());
            switch (showFor) {
                case "premium":
                    break;
                case "all":
                    show = true;
                    break;
                case "free":
                    show = !show;
                    break;
                default:
                    show = false;
                    break;
            }
            if (show) {
                return true;
            }
        }
        return false;
    }

    public final boolean shouldShowTranslatorCard() {
        AppSettings.getSettingsHolder();
        if (FeatureFlags.getBoolean2("enabled_translator_card")) {
            // Needs the flag and at least one of the two named dictionaries installed.
            return MSDictApp.hasDictionary(getActivity(), "wordnet") || MSDictApp.hasDictionary(getActivity(), "oxford");
        }
        return false;
    }

    public final void openStorePage(String packageName) {
        // This value is kept only if encoding the app name below throws; the encoding failure
        // itself is ignored.
        String referrerSource = MSDictApp.getReferrerSource(getActivity());
        try {
            // UTF-8 form encoding lets the app name sit inside the query string.
            referrerSource = URLEncoder.encode(getString(R.string.app_name), "utf-8");
        } catch (Exception e) {
        }
        // %3D and %26 are the encoded = and &, so utm_medium and utm_campaign stay inside the
        // single referrer parameter instead of becoming separate parameters of the store link.
        Uri uri = Uri.parse("market://details?id=" + packageName + "&referrer=utm_source%3D" + referrerSource
                + "%26utm_medium%3DDictInstallApps%26utm_campaign%3DHomeScreenCard");
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.setData(uri);
        // If no app handles the market scheme, startActivity throws ActivityNotFoundException; it
        // is caught, so the tap does nothing instead of crashing.
        try {
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // On wide layouts the visible cards are moved into the container slots in order.
    public final void arrangeCards() {
        // Narrow layouts keep each card where onCreateView put it and only get the visibility pass
        // below.
        if (LayoutUtils.isWideLayout(requireActivity())) {
            View view = getView();
            if (view != null) {
                FrameLayout layout = (FrameLayout) view.findViewById(R.id.card_slot_3);
                FrameLayout layout1 = (FrameLayout) view.findViewById(R.id.card_slot_4);
                FrameLayout layout2 = (FrameLayout) view.findViewById(R.id.card_slot_5);
                FrameLayout layout3 = (FrameLayout) view.findViewById(R.id.card_slot_6);
                FrameLayout layout4 = (FrameLayout) view.findViewById(R.id.card_slot_7);
                // Each slot found is emptied first because the cards still sit in their slots from
                // onCreateView or an earlier pass, and addView throws if a child already has a
                // parent.
                if (layout != null) {
                    layout.removeAllViews();
                }
                if (layout1 != null) {
                    layout1.removeAllViews();
                }
                if (layout2 != null) {
                    layout2.removeAllViews();
                }
                if (layout3 != null) {
                    layout3.removeAllViews();
                }
                if (layout4 != null) {
                    layout4.removeAllViews();
                }
                CardView view1;
                FrameLayout layout5;
                // layout5 is the cursor: it starts at slot 3 and moves on one slot per placed
                // card, in the order translator, Hindi, lookup, no-ads, rate. Example: with
                // translator and Hindi hidden, lookup goes to slot 3, no-ads to 4, rate to 5 and
                // invite to 6.
                if (shouldShowTranslatorCard() && (view1 = translatorCard) != null) {
                    layout.addView(view1);
                    layout5 = nextContainer(layout, layout, layout1, layout2, layout3, layout4);
                } else {
                    layout5 = layout;
                }
                if (shouldShowHindiCard()) {
                    CardView view2 = hindiCard;
                    if (view2 != null) {
                        layout5.addView(view2);
                        layout5 = nextContainer(layout5, layout, layout1, layout2, layout3, layout4);
                    }
                }
                if (SearchSettings.isLookupCardEnabled(getActivity())) {
                    CardView view2 = lookupCard;
                    if (view2 != null) {
                        layout5.addView(view2);
                        layout5 = nextContainer(layout5, layout, layout1, layout2, layout3, layout4);
                    }
                }
                if (NetworkStatus.isAdsVisible(getActivity())) {
                    CardView view2 = noAdsCard;
                    if (view2 != null) {
                        layout5.addView(view2);
                        layout5 = nextContainer(layout5, layout, layout1, layout2, layout3, layout4);
                    }
                }
                if (shouldShowRateCard()) {
                    CardView view2 = rateCard;
                    if (view2 != null) {
                        layout5.addView(view2);
                        layout5 = nextContainer(layout5, layout, layout1, layout2, layout3, layout4);
                    }
                }
                AppSettings.getSettingsHolder();
                // The invite card is placed last, into whatever slot the cursor reached, and the
                // cursor is not advanced after it.
                CardView view2 = inviteCard;
                if (view2 != null) {
                    layout5.addView(view2);
                }
            }
        }
        // Runs at every layout width; on narrow layouts this pass alone decides which optional
        // cards show. The lookup card is not handled here; onResume hides it when the search
        // setting disables it.
        View view = noAdsCard;
        int gone = 8;
        if (view != null) {
            view.setVisibility(NetworkStatus.isAdsVisible(getActivity()) ? 0 : 8);
        }
        View view1 = translatorCard;
        if (view1 != null) {
            view1.setVisibility(shouldShowTranslatorCard() ? 0 : 8);
        }
        View view2 = hindiCard;
        if (view2 != null) {
            view2.setVisibility(shouldShowHindiCard() ? 0 : 8);
        }
        View view3 = rateCard;
        if (view3 != null) {
            view3.setVisibility(shouldShowRateCard() ? 0 : gone);
        }
        View view4 = inviteCard;
        if (view4 != null) {
            AppSettings.getSettingsHolder();
            view4.setVisibility(0);
        }
    }

    // The next button is disabled while the shown day plus one is still in the future.
    public final void updateNextButton(long millis) {
        // Compares exact instants, not calendar days. Example: a shown time of today 10:00 plus
        // one day is tomorrow 10:00, which is after now, so next is disabled; yesterday 09:00 plus
        // one day is today 09:00, not after a current 10:00, so next is enabled.
        Calendar now = Calendar.getInstance();
        Calendar shown = Calendar.getInstance();
        shown.setTimeInMillis(millis);
        // Field 5 is Calendar.DATE, so this adds one day.
        shown.add(5, 1);
        boolean after = shown.after(now);
        View next = this.nextButton;
        if (after) {
            next.setEnabled(false);
            return;
        }
        next.setEnabled(true);
    }

    @Override
    public void onClick(View view) {
        // Dispatch is by view identity against the fields set in onCreateView. Order matters: the
        // word-of-the-day views are tested first, and the ads card pair before the named optional
        // cards.
        if (view != null) {
            // A tap on the word, definition, icon or title opens the full entry, handled in the
            // else branch at the end.
            if (view != wotdWord && view != wotdDefinition && view != wotdIcon && view != wotdTitle) {
                if (view == infoButton) {
                    // The info button only shows an explanatory dialog and consumes the tap.
                    new AlertDialog.Builder(getActivity()).setTitle(R.string.audio_unavailable_title).setMessage(R.string.audio_unavailable_message)
                            .setPositiveButton(R.string.go_to_settings, new DialogClickListener2(1)).show();
                    return;
                }
                ImageView audio = this.audioButton;
                CollationTable noBase = null;
                if (view == audio) {
                    // When AdFreeChecker.isConnected and MainActivity.noDictionariesPurchased both
                    // return false and the host is MainActivity, the tap goes to
                    // handleDialogAction with the stored prompt state and no audio is requested.
                    if (!AdFreeChecker.isConnected(getActivity()) && !MainActivity.noDictionariesPurchased(getActivity())
                            && getActivity() instanceof MainActivity) {
                        int promoScreen = AppPrefs.getActivityPromptState(getActivity());
                        ((MainActivity) getActivity()).handleDialogAction(promoScreen, "Article_Audio");
                        return;
                    }
                    String sound = soundUrl;
                    FragmentActivity activity = getActivity();
                    View progress = this.audioProgress;
                    BuilderState listener;
                    // With a usable cache the button is made invisible (4), so it keeps its space,
                    // and the progress bar is shown; the BuilderState listener receives both
                    // views. Otherwise no listener is attached and the button is left as it is.
                    if (MSDictEngine2.isCacheUsable(getActivity())) {
                        view.setVisibility(4);
                        if (progress != null) {
                            progress.setVisibility(0);
                        }
                        listener = new BuilderState(activity, 4, view, progress);
                    } else {
                        listener = null;
                    }
                    // An empty or null soundUrl skips the request, but the audio event below is
                    // still logged.
                    if (!TextUtils.isEmpty(sound)) {
                        String base = wotdUrl;
                        // A relative sound path is resolved against the article address when
                        // wotdUrl is set; with no base, the sound string is resolved on its own.
                        CollationTable url = CollationTable.resolve(base != null ? CollationTable.resolve(null, base) : noBase, sound);
                        MSDictEngine2 engine = MSDictEngine2.getInstance(getActivity());
                        // Premium-only audio in a non-premium app opens the full-version dialog
                        // instead of playing.
                        if (engine.isPremium() && !MSDictApp.isPremium(getActivity())) {
                            if (getActivity() instanceof MainActivity) {
                                ((MainActivity) getActivity()).showFullVersionDialog("Article_Audio");
                            }
                        } else {
                            // Removing the previous request first means a second tap does not
                            // leave two listeners attached to the engine.
                            engine.removeListener(audioRequest);
                            engine.addListener(audioRequest = new WotdAudioRequest(this, url.toString(), listener, 1));
                        }
                    }
                    AnalyticsLogger.logEvent(getActivity(), "Home_Card_WOTD_Audio");
                    return;
                }
                if (view == previousButton) {
                    // The old day is kept before changeDay moves dateMillis.
                    previousDateMillis = dateMillis;
                    changeDay(-1);
                    AnalyticsLogger.logEvent(getActivity(), "Home_Card_WOTD_Go_Back");
                    return;
                }
                if (view == nextButton) {
                    previousDateMillis = dateMillis;
                    changeDay(1);
                    AnalyticsLogger.logEvent(getActivity(), "Home_Card_WOTD_Go_Forward");
                    return;
                }
                // The recent icon and the two fixed text views open the recent list; the word
                // views added in onResume have their own listener.
                if (view == recentIcon || view == recentWordText1 || view == recentWordText2) {
                    ((MainActivity) getActivity()).showRecentFragment(-1);
                    AnalyticsLogger.logEvent(getActivity(), "Home_Card_Recent_Word");
                    return;
                }
                HomeCardViews cards = cardViews;
                // The ads-bound card pair is checked before the named cards; a tap on either logs
                // a premium card click and opens the full-version dialog.
                if (view != cards.primaryCard && view != cards.secondaryCard) {
                    if (view == lookupCard) {
                        if (getActivity() instanceof MainActivity) {
                            ((MainActivity) getActivity()).showDefineDialog(null, "search");
                        }
                        AnalyticsLogger.logEvent(getActivity(), "Home_Card_Lookup");
                        return;
                    }
                    if (view == translatorCard) {
                        // The translator and Hindi cards follow one rule: launch the companion app
                        // when it is installed, else open its store page. An installed package
                        // with no launch intent leaves the tap with nothing but the log event.
                        if (AppHelper.isPackageInstalled(getActivity(), "com.fenlerel.msdict.embedded.wireless.svcon.tlen.full")) {
                            Intent launchIntentForPackage = getActivity().getPackageManager()
                                    .getLaunchIntentForPackage("com.fenlerel.msdict.embedded.wireless.svcon.tlen.full");
                            if (launchIntentForPackage != null) {
                                startActivity(launchIntentForPackage);
                            }
                        } else {
                            openStorePage("com.fenlerel.msdict.embedded.wireless.svcon.tlen.full");
                        }
                        AnalyticsLogger.logEvent(getActivity(), "Home_Card_Translator");
                        return;
                    }
                    if (view == hindiCard) {
                        if (AppHelper.isPackageInstalled(getActivity(), "com.fenlerel.msdict.embedded.wireless.oxford.hindi")) {
                            Intent launchIntentForPackage = getActivity().getPackageManager()
                                    .getLaunchIntentForPackage("com.fenlerel.msdict.embedded.wireless.oxford.hindi");
                            if (launchIntentForPackage != null) {
                                startActivity(launchIntentForPackage);
                            }
                        } else {
                            openStorePage("com.fenlerel.msdict.embedded.wireless.oxford.hindi");
                        }
                        AnalyticsLogger.logEvent(getActivity(), "Home_Card_Hindi");
                        return;
                    }
                    if (view == noAdsCard) {
                        AdsHost host = adsHost;
                        // With no AdsHost the tap is not consumed here; it falls through the
                        // remaining checks and nothing happens.
                        if (host != null) {
                            ((MainActivity) host).showPremiumSchemeDialog();
                            AnalyticsLogger.logEvent(getActivity(), "Home_Card_No_Ads");
                            return;
                        }
                    }
                    if (view == rateCard) {
                        ((MainActivity) getActivity()).openRateDialog();
                        AnalyticsLogger.logEvent(getActivity(), "Home_Card_Rate");
                        return;
                    }
                    if (view == inviteCard) {
                        InviteFriendsHelper.sendInvite(getActivity());
                        AnalyticsLogger.logEvent(getActivity(), "Home_Card_Invite_Friends");
                        return;
                    }
                } else {
                    AnalyticsLogger.logPremiumCardClick(getActivity());
                    if (getActivity() instanceof MainActivity) {
                        ((MainActivity) getActivity()).showFullVersionDialog("Home_Card");
                        return;
                    }
                }
            } else {
                // Word-of-the-day views open the entry for the day currently shown, which need not
                // be today.
                if (getActivity() instanceof MainActivity) {
                    ((MainActivity) getActivity()).showWordOfTheDay(dateMillis);
                }
                AnalyticsLogger.logEvent(getActivity(), "Home_Card_WOTD_Open");
            }
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // A null bundle means a first creation: start at the current time, and take the ad unit
        // from the engine state after its dictionary list is loaded.
        if (bundle == null) {
            dateMillis = Calendar.getInstance().getTimeInMillis();
            MSDictEngine state = (MSDictEngine) MSDictEngine2.getInstance(getActivity()).state;
            state.loadDictionaryList();
            adUnitId = state.adUnitId;
        } else {
            // Each key is read only if present, so a missing key leaves the field at its default
            // of 0 or null; the keys match those written in onSaveInstanceState.
            if (bundle.containsKey("date-millis")) {
                dateMillis = bundle.getLong("date-millis");
            }
            if (bundle.containsKey("ad-unit-id")) {
                adUnitId = bundle.getString("ad-unit-id");
            }
            if (bundle.containsKey("sound-url")) {
                soundUrl = bundle.getString("sound-url");
            }
            if (bundle.containsKey("wotd-url")) {
                wotdUrl = bundle.getString("wotd-url");
            }
        }
        // Created in every onCreate, so no loader state carries over a recreation.
        adsLoader = new CardAdsLoader();
        // adsHost stays null when the activity does not implement AdsHost.
        if (getActivity() instanceof AdsHost) {
            adsHost = (AdsHost) getActivity();
        }
    }

    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Clearing first drops items another screen added to the shared menu, so the home menu is
        // not appended to them.
        menu.clear();
        AppSettings.getSettingsHolder();
        inflater.inflate(R.menu.home_menu, menu);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle bundle) {
        View view = inflater.inflate(R.layout.fragment_home, group, false);
        // Each card is first looked up inline in the inflated layout; if the layout has a slot
        // container for it instead, a fresh card is inflated into that slot and replaces the
        // reference. Either the inline card or the slot must exist, because the lookups that
        // follow dereference the result.
        CardView view1 = (CardView) view.findViewById(R.id.wotd_card);
        ViewGroup group1 = (FrameLayout) view.findViewById(R.id.card_slot_1);
        if (group1 != null) {
            view1 = (CardView) inflater.inflate(R.layout.home_card_wotd, group1, false);
            group1.addView(view1);
        }
        this.wotdCard = view1;
        this.wotdIcon = (ImageView) view1.findViewById(R.id.wotd_icon);
        this.infoButton = (ImageView) this.wotdCard.findViewById(R.id.wotd_info_button);
        this.audioButton = (ImageView) this.wotdCard.findViewById(R.id.wotd_audio_button);
        audioProgress = (ProgressBar) this.wotdCard.findViewById(R.id.wotd_audio_progress);
        this.wotdTitle = (TextView) this.wotdCard.findViewById(R.id.wotd_title);
        this.wotdWord = (TextView) this.wotdCard.findViewById(R.id.wotd_word);
        this.wotdDefinition = (TextView) this.wotdCard.findViewById(R.id.wotd_definition);
        wotdDate = (TextView) this.wotdCard.findViewById(R.id.wotd_date);
        this.previousButton = (ImageView) this.wotdCard.findViewById(R.id.wotd_previous_button);
        this.nextButton = (ImageView) this.wotdCard.findViewById(R.id.wotd_next_button);
        ImageView previous = this.previousButton;
        FragmentActivity activity = getActivity();
        // A StateListDrawable uses the first state set that matches. The enabled icon comes first
        // and the empty set, which matches any state, comes last, so a disabled button falls to
        // the second icon; in the other order the disabled icon would always show.
        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(new int[]{android.R.attr.state_enabled}, AppSettings.resolveThemeDrawable(activity, R.attr.wotdPreviousIcon));
        drawable.addState(new int[0], AppSettings.resolveThemeDrawable(activity, R.attr.wotdPreviousIconDisabled));
        previous.setImageDrawable(drawable);
        ImageView next = this.nextButton;
        FragmentActivity activity1 = getActivity();
        StateListDrawable drawable1 = new StateListDrawable();
        drawable1.addState(new int[]{android.R.attr.state_enabled}, AppSettings.resolveThemeDrawable(activity1, R.attr.wotdNextIcon));
        drawable1.addState(new int[0], AppSettings.resolveThemeDrawable(activity1, R.attr.wotdNextIconDisabled));
        next.setImageDrawable(drawable1);
        // A separate drawable is created for each view rather than one shared between them.
        this.wotdIcon.setBackground(AppSettings.createRippleDrawable(getActivity(), R.attr.homeCardBackgroundColor));
        this.infoButton.setBackground(AppSettings.createRippleDrawable(getActivity(), R.attr.homeCardBackgroundColor));
        this.audioButton.setBackground(AppSettings.createRippleDrawable(getActivity(), R.attr.homeCardBackgroundColor));
        this.wotdTitle.setBackground(AppSettings.createRippleDrawable(getActivity(), R.attr.homeCardBackgroundColor));
        this.wotdWord.setBackground(AppSettings.createRippleDrawable(getActivity(), R.attr.homeCardBackgroundColor));
        this.wotdDefinition.setBackground(AppSettings.createRippleDrawable(getActivity(), R.attr.homeCardBackgroundColor));
        wotdDate.setBackground(AppSettings.createRippleDrawable(getActivity(), R.attr.homeCardBackgroundColor));
        this.previousButton.setBackground(AppSettings.createRippleDrawable(getActivity(), R.attr.homeCardBackgroundColor));
        this.nextButton.setBackground(AppSettings.createRippleDrawable(getActivity(), R.attr.homeCardBackgroundColor));
        CardView view2 = (CardView) view.findViewById(R.id.recent_card);
        ViewGroup group2 = (FrameLayout) view.findViewById(R.id.card_slot_2);
        if (group2 != null) {
            view2 = (CardView) inflater.inflate(R.layout.home_card_recent, group2, false);
            group2.addView(view2);
        }
        recentCard = view2;
        recentProgress = (ProgressBar) view2.findViewById(R.id.recent_progress);
        this.recentIcon = (ImageView) recentCard.findViewById(R.id.recent_icon);
        recentWordText1 = (TextView) recentCard.findViewById(R.id.recent_word_1);
        recentWordText2 = (TextView) recentCard.findViewById(R.id.recent_word_2);
        recentWordsContainer = (LinearLayout) recentCard.findViewById(R.id.recent_words_container);
        this.recentIcon.setBackground(AppSettings.createRippleDrawable(getActivity(), R.attr.homeCardBackgroundColor));
        recentWordText1.setBackground(AppSettings.createRippleDrawable(getActivity(), R.attr.homeCardBackgroundColor));
        recentWordText2.setBackground(AppSettings.createRippleDrawable(getActivity(), R.attr.homeCardBackgroundColor));
        recentWordsContainer.setBackground(AppSettings.createRippleDrawable(getActivity(), R.attr.homeCardBackgroundColor));
        CardView view3 = (CardView) view.findViewById(R.id.lookup_card);
        // Lookup, translator, Hindi, no-ads, rate and invite start in slots 4, 3, 3, 5, 6 and 7;
        // on wide layouts arrangeCards later empties slots 3 to 7 and repacks the shown cards.
        ViewGroup group3 = (FrameLayout) view.findViewById(R.id.card_slot_4);
        if (group3 != null) {
            view3 = (CardView) inflater.inflate(R.layout.home_card_lookup, group3, false);
            group3.addView(view3);
        }
        ((LinearLayout) view.findViewById(R.id.lookup_card_content)).setBackground(AppSettings.createRippleDrawable(getActivity(), R.attr.homeCardBackgroundColor));
        lookupCard = view3;
        CardView view4 = (CardView) view.findViewById(R.id.translator_card);
        ViewGroup group4 = (FrameLayout) view.findViewById(R.id.card_slot_3);
        if (group4 != null) {
            view4 = (CardView) inflater.inflate(R.layout.home_card_translator, group4, false);
            group4.addView(view4);
        }
        // Only made visible here; hiding it when the check fails is left to arrangeCards.
        if (shouldShowTranslatorCard()) {
            view4.setVisibility(0);
        }
        translatorCard = view4;
        CardView view5 = (CardView) view.findViewById(R.id.hindi_card);
        // The Hindi card shares slot 3 with the translator card until arrangeCards repacks them.
        ViewGroup group5 = (FrameLayout) view.findViewById(R.id.card_slot_3);
        if (group5 != null) {
            view5 = (CardView) inflater.inflate(R.layout.home_card_hindi, group5, false);
            group5.addView(view5);
        }
        if (shouldShowHindiCard()) {
            view5.setVisibility(0);
        }
        View view6 = (ImageView) view.findViewById(R.id.hindi_card_image);
        if (view6 != null) {
            view6.setOnClickListener(new WotdOpenClickListener(this, view));
        }
        ((RelativeLayout) view.findViewById(R.id.hindi_card_content)).setBackground(AppSettings.createRippleDrawable(getActivity(), R.attr.homeCardBackgroundColor));
        hindiCard = view5;
        getActivity();
        // The ads-bound card pair is looked up within the whole inflated view.
        cardViews = new HomeCardViews(view, true);
        CardView view7 = (CardView) view.findViewById(R.id.invite_card);
        ViewGroup group6 = (FrameLayout) view.findViewById(R.id.card_slot_7);
        if (group6 != null) {
            view7 = (CardView) inflater.inflate(R.layout.home_card_invite, group6, false);
            group6.addView(view7);
        }
        ((LinearLayout) view.findViewById(R.id.invite_card_content)).setBackground(AppSettings.createRippleDrawable(getActivity(), R.attr.homeCardBackgroundColor));
        inviteCard = view7;
        CardView view8 = (CardView) view.findViewById(R.id.rate_card);
        ViewGroup group7 = (FrameLayout) view.findViewById(R.id.card_slot_6);
        if (group7 != null) {
            view8 = (CardView) inflater.inflate(R.layout.home_card_rate, group7, false);
            group7.addView(view8);
        }
        ((LinearLayout) view.findViewById(R.id.rate_card_content)).setBackground(AppSettings.createRippleDrawable(getActivity(), R.attr.homeCardBackgroundColor));
        rateCard = view8;
        CardView view9 = (CardView) view.findViewById(R.id.no_ads_card);
        ViewGroup group8 = (FrameLayout) view.findViewById(R.id.card_slot_5);
        if (group8 != null) {
            view9 = (CardView) inflater.inflate(R.layout.home_card_no_ads, group8, false);
            group8.addView(view9);
        }
        ((LinearLayout) view.findViewById(R.id.no_ads_card_content)).setBackground(AppSettings.createRippleDrawable(getActivity(), R.attr.homeCardBackgroundColor));
        noAdsCard = view9;
        noAdsDescription = (TextView) view9.findViewById(R.id.no_ads_description);
        Object[] args = new Object[1];
        // The integer under ad_free_days_office is the single argument of the format string.
        int adFreeDays = FeatureFlags.getInt("ad_free_days_office");
        String format = getString(R.string.home_no_ads_format);
        args[0] = adFreeDays;
        String text = String.format(format, args);
        noAdsDescription.setText(text);
        // The no-ads card gets its listener here; the other cards get theirs at the end of this
        // method.
        noAdsCard.setOnClickListener(this);
        // Only hidden here; showing it again is left to arrangeCards.
        if (!shouldShowRateCard()) {
            rateCard.setVisibility(8);
        }
        // The builder holds this fragment and the promo panel views. refresh is called once all
        // its views are set, and the two buttons get listeners only when the layout has them.
        RequestBuilder builder = new RequestBuilder(0);
        builder.fragment = this;
        builder.rootView = view;
        builder.panelView = view.findViewById(R.id.promo_panel);
        View view10 = view.findViewById(R.id.promo_action_button);
        builder.actionButton = view10;
        View view11 = view.findViewById(R.id.promo_dismiss_button);
        builder.dismissButton = view11;
        builder.refresh();
        if (view10 != null) {
            view10.setOnClickListener(new PanelActionClickListener(builder));
        }
        if (view11 != null) {
            view11.setOnClickListener(new PanelDismissClickListener(builder));
        }
        requestBuilder = builder;
        // Needed for onCreateOptionsMenu and onPrepareOptionsMenu to be called for this fragment.
        setHasOptionsMenu(true);
        ((MainActivity) getActivity()).clearToolbarMenu();
        // The word-of-the-day, recent and card views share this fragment as their listener, and
        // onClick tells them apart by identity; views missing from the layout are skipped.
        View icon = this.wotdIcon;
        if (icon != null) {
            icon.setOnClickListener(this);
        }
        View info = this.infoButton;
        if (info != null) {
            info.setOnClickListener(this);
        }
        View audio = this.audioButton;
        if (audio != null) {
            audio.setOnClickListener(this);
        }
        View title = this.wotdTitle;
        if (title != null) {
            title.setOnClickListener(this);
        }
        View word = this.wotdWord;
        if (word != null) {
            word.setOnClickListener(this);
        }
        View definition = this.wotdDefinition;
        if (definition != null) {
            definition.setOnClickListener(this);
        }
        View previous1 = this.previousButton;
        if (previous1 != null) {
            previous1.setOnClickListener(this);
        }
        View next1 = this.nextButton;
        if (next1 != null) {
            next1.setOnClickListener(this);
        }
        View recent = this.recentIcon;
        if (recent != null) {
            recent.setOnClickListener(this);
        }
        View view12 = recentWordText1;
        if (view12 != null) {
            view12.setOnClickListener(this);
        }
        View view13 = recentWordText2;
        if (view13 != null) {
            view13.setOnClickListener(this);
        }
        View view14 = lookupCard;
        if (view14 != null) {
            view14.setOnClickListener(this);
        }
        View view15 = translatorCard;
        if (view15 != null) {
            view15.setOnClickListener(this);
        }
        View view16 = hindiCard;
        if (view16 != null) {
            view16.setOnClickListener(this);
        }
        HomeCardViews cards = cardViews;
        View primary = cards.primaryCard;
        if (primary != null) {
            primary.setOnClickListener(this);
        }
        View secondary = cards.secondaryCard;
        if (secondary != null) {
            secondary.setOnClickListener(this);
        }
        View view17 = inviteCard;
        if (view17 != null) {
            view17.setOnClickListener(this);
        }
        View view18 = rateCard;
        if (view18 != null) {
            view18.setOnClickListener(this);
        }
        return view;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // The more-dictionaries item is consumed even when no builder exists. The no-ads item is
        // consumed only when an AdsHost is present; otherwise it falls to the superclass.
        if (item.getItemId() == R.id.menu_more_dictionaries) {
            RequestBuilder builder = this.requestBuilder;
            if (builder != null) {
                // The fragment is reached through the builder, which onCreateView pointed at this
                // instance.
                Fragment fragment = (HomeFragment) builder.fragment;
                if (fragment.getActivity() instanceof MainActivity) {
                    ((MainActivity) fragment.getActivity()).showMoreDictionaries();
                }
                AnalyticsLogger.logEvent(getActivity(), "Home_Icon_More_Dicts");
            }
            return true;
        }
        if (item.getItemId() == R.id.menu_no_ads) {
            AdsHost host = adsHost;
            if (host != null) {
                ((MainActivity) host).showPremiumSchemeDialog();
                AnalyticsLogger.logEvent(getActivity(), "Home_Icon_No_Ads");
                return true;
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // Runs again after each invalidateOptionsMenu call in update and onAdsStateChanged, so the
        // no-ads item is removed once ads are no longer visible.
        if (!NetworkStatus.isAdsVisible(getActivity())) {
            menu.removeItem(R.id.menu_no_ads);
        }
    }

    @Override
    public final void onResume() {
        // After the superclass call the shared toolbar is put back into its home state; every cast
        // here requires the host to be MainActivity.
        super.onResume();
        ((RelativeLayout) ((MainActivity) getActivity()).findViewById(R.id.main_toolbar_container).findViewById(R.id.main_toolbar_title_bar))
                .setVisibility(0);
        ((MainActivity) getActivity()).setDrawerIndicator(true);
        ((MainActivity) getActivity()).updateStatusBarTheme();
        ((MainActivity) getActivity()).setTitleVisible(true);
        getActivity().setTitle(MSDictApp.getDictionaryTitle(getActivity()));
        SearchView view = ((MainActivity) getActivity()).getSearchView();
        ((MainActivity) getActivity()).setupSearchView(view);
        ((MainActivity) getActivity()).findViewById(R.id.main_search_container).setVisibility(0);
        ((MainActivity) getActivity()).findViewById(R.id.main_toolbar_shadow).setVisibility(0);
        // On narrow layouts the search box gets a 16 dp right margin, converted to pixels.
        if (!LayoutUtils.isWideLayout(getActivity())) {
            AppSettings.getSettingsHolder();
            ((MainActivity) getActivity()).setSearchRightMargin((int) LayoutUtils.dpToPx(16.0F));
        }
        // The progress bar is shown and then hidden within this same call, around the rebuild of
        // the list.
        recentProgress.setVisibility(0);
        RecentWordsStore recents = RecentWordsStore.getInstance(getActivity());
        int size = recents.words.size();
        // At most 10 recent words are shown, or fewer if the text runs long.
        int min = Math.min(size, 10);
        // Old word views are removed first, so repeated resumes do not stack duplicates.
        recentWordsContainer.removeAllViews();
        if (size > 0) {
            String joined = "";
            for (int i = 0; i < min; i++) {
                String word = recents.getItem(i).text;
                TextView view1 = new TextView(getActivity());
                view1.setBackground(AppSettings.createRippleDrawable(getActivity(), R.attr.homeCardBackgroundColor));
                view1.setTextSize(22.0F);
                view1.setTextColor(AppSettings.resolveThemeColor(getActivity(), R.attr.homeRecentWordTextColor));
                // Style 1 is Typeface.BOLD.
                view1.setTypeface(null, 1);
                view1.setMaxLines(1);
                // Every word except the last of the shown range gets a trailing comma and space,
                // which count toward the length limit.
                if (i < min - 1) {
                    word = CommonUtils.concat(word, ", ");
                }
                joined = joined + word;
                TextSearch.setHtmlWithSubSup(view1, word);
                // Each word view is tagged with its index in the recent list.
                view1.setTag(Integer.valueOf(i));
                view1.setOnClickListener(new RecentWordClickListener(this));
                recentWordsContainer.addView(view1);
                // Once the joined words exceed 35 characters, the last one is shortened and the list ends.
                if (joined.length() > 35) {
                    // The cut aims for 32 characters plus the three-dot suffix, 35 in all.
                    // Example: with 30 characters already joined and "elephant, " (10) added,
                    // joined is 40, overflow is 8, keep is 2, and the view shows "el...".
                    int overflow = joined.length() - 32;
                    int keep = word.length() - overflow;
                    // keep is negative when more than 32 characters were joined before this word;
                    // the word is then left whole, and the loop still stops.
                    if (keep >= 0) {
                        TextSearch.setHtmlWithSubSup(view1, word.substring(0, keep).concat("..."));
                    }
                    break;
                }
            }
        } else {
            // An empty history shows a placeholder text view instead.
            TextView view1 = new TextView(getActivity());
            view1.setText("No recent words.");
            view1.setBackground(AppSettings.createRippleDrawable(getActivity(), R.attr.homeCardBackgroundColor));
            recentWordsContainer.addView(view1);
        }
        recentProgress.setVisibility(8);
        requestBuilder.refresh();
        // The flag is cleared before the ads card is bound again for this resume.
        adsLoaded = false;
        adsLoader.bindCard(getActivity(), cardViews, new HomeDataCallback(this));
        // Recomputed on each resume because the current time has moved on since the button was
        // last set.
        updateNextButton(dateMillis);
        // The lookup card is only hidden here; on wide layouts arrangeCards places it when
        // enabled.
        if (!SearchSettings.isLookupCardEnabled(getActivity())) {
            lookupCard.setVisibility(8);
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle bundle) {
        // Keys must match those read back in onCreate.
        bundle.putLong("date-millis", dateMillis);
        bundle.putString("ad-unit-id", adUnitId);
        bundle.putString("sound-url", soundUrl);
        bundle.putString("wotd-url", wotdUrl);
        super.onSaveInstanceState(bundle);
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        // If the engine state is already loaded, the card is filled at once; otherwise the
        // fragment stores itself in MainActivity's homeFragment field and loads nothing here.
        if (((MSDictEngine) MSDictEngine2.getInstance(getActivity()).state).isLoaded()) {
            loadWordOfTheDay(dateMillis);
            return;
        }
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).homeFragment = this;
        }
    }

    public final void loadWordOfTheDay(long millis) {
        // Set to null so audio taps made before the new article arrives do not resolve against the
        // previous day's address.
        wotdUrl = null;
        Calendar date = Calendar.getInstance();
        date.setTimeInMillis(millis);
        // Formatted in the default locale's default date style.
        String text = DateFormat.getDateInstance().format(date.getTime());
        wotdDate.setText(text);
        // Word and definition stay empty until the callback fills them.
        wotdWord.setText("");
        wotdDefinition.setText("");
        updateNextButton(millis);
        Calendar day = Calendar.getInstance();
        day.setTimeInMillis(millis);
        HomeDataCallback callback = new HomeDataCallback(this);
        FragmentActivity activity = getActivity();
        // Both paths report to a fresh HomeDataCallback: the enabled path asks for the article of
        // the local day, and the other path asks for a random article for that day.
        if (WordOfTheDay.getInstance(activity).enabled) {
            WotdDataFetcher.loadArticle(callback, activity, WotdDataFetcher.localDay(day), true);
            return;
        }
        AnalyticsLogger.requestRandomArticle(callback, activity, day, true);
    }

    public final void changeDay(int days) {
        // The next button is set from the day before the move; loadWordOfTheDay sets it again for
        // the new day.
        Calendar now = Calendar.getInstance();
        Calendar shown = Calendar.getInstance();
        shown.setTimeInMillis(dateMillis);
        shown.add(5, 1);
        boolean after = shown.after(now);
        View next = this.nextButton;
        if (after) {
            next.setEnabled(false);
        } else {
            next.setEnabled(true);
        }
        // Shared static retry count, reset to 0 before each new load.
        WotdDataFetcher.retryCount = 0;
        // 86,400,000 ms is 24 hours. The product is computed in int, which stays exact for days
        // from -24 to 24, and the callers pass only 1 and -1. dateMillis is updated before the
        // load, so onSaveInstanceState saves the new day.
        loadWordOfTheDay(dateMillis += (long) (days * 86400000));
    }
}
