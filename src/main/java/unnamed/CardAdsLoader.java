/*
 * Holds a string array with two uses selected by kind: a rotation order for promotional cards read
 * from the premium_cards config value, or a flat name/value list copied from a HeaderBuilder. For
 * cards, bindCard reads the last shown card and its due time from the default SharedPreferences.
 * Once that time has passed it asks nextAvailableCard for the next eligible entry, then fills the
 * views and writes both values back, so the rotation carries over between runs. A due promo
 * replaces the rotation with a discount card, and apps that are not ad-supported hide the card.
 * toString renders the pair list as one 'name: value' line per pair.
 */
package unnamed;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.fenlerel.msdict.notifications.Notificator;
import com.fenlerel.msdict.viewer.MSDictApp;

import java.util.ArrayList;

/**
 * Kind 0 holds the premium card order; kind 1 holds name/value pairs.
 */
public final class CardAdsLoader {
   /**
    * 0 when built from config and 1 when built from a HeaderBuilder; only toString branches on
    * it.
    */
   public final int kind;
   /**
    * Card keys in rotation order for kind 0, or alternating names and values for kind 1; null when
    * no order is configured.
    */
   public String[] cards;

   /**
    * A config value of 'offline-ads-trial' splits into three keys. An empty or missing value
    * leaves cards null, and nextAvailableCard then keeps checking the card it was given.
    */
   public CardAdsLoader() {
      this.kind = 0;
      String order = FeatureFlags.getString2("premium_cards");
      this.cards = null;
      if (!TextUtils.isEmpty(order)) {
         this.cards = order.split("-");
      }
   }

   public CardAdsLoader(HeaderBuilder builder) {
      this.kind = 1;
      ArrayList namesAndValues = builder.items;
      // toArray copies the list, so later changes to the builder do not reach this object.
      this.cards = (String[]) namesAndValues.toArray(new String[namesAndValues.size()]);
   }

   /**
    * Returns the first eligible card after card in the rotation, trying at most five steps and
    * falling back to 'premium' if none qualifies; when isAmericanHeritagePlus holds it always
    * returns 'theusaurus'. offline and premium qualify unless isPackageVariant matches one
    * excluded variant, and ads unless it matches another. audio needs a limited-feature edition
    * that is neither audio nor concise, trial needs a user without premium, and any other key
    * never qualifies.
    */
   public String nextAvailableCard(FragmentActivity activity, String card) {
      if (MSDictApp.isAmericanHeritagePlus(activity)) {
         return "theusaurus";
      }
      boolean found = false;
      for (int attempt = 0; attempt < 5; attempt++) {
         if (this.cards != null && card != null) {
            // Advance to the card following the current one, wrapping around
            int index = 0;
            // A card that is not in the list leaves index at -1, so the step below lands on the
            // first entry. Example: with [offline, ads, trial], 'trial' moves to 'offline', and an
            // unknown key also moves to 'offline'.
            while (true) {
               if (index >= this.cards.length) {
                  index = -1;
                  break;
               }
               if (card.equals(this.cards[index])) {
                  break;
               }
               index++;
            }
            if (index < this.cards.length - 1) {
               index++;
               card = this.cards[index];
            } else {
               card = this.cards[0];
            }
         }
         switch (card) {
            case "offline":
               if (!MSDictApp.isPackageVariant(activity, "wordnet")) {
                  found = true;
               }
               break;
            case "premium":
               if (!MSDictApp.isPackageVariant(activity, "wordnet")) {
                  found = true;
               }
               break;
            case "ads":
               if (!MSDictApp.isPackageVariant(activity, "mcgrawhill")) {
                  found = true;
               }
               break;
            case "audio":
               if (MSDictApp.isLimitedFeatureEdition(activity) && !MSDictApp.isAudioOrConciseEdition(activity)) {
                  found = true;
               }
               break;
            case "trial":
               if (!MSDictEngine2.getInstance(activity).isPremium()) {
                  found = true;
               }
               break;
            default:
               break;
         }
         if (found) {
            break;
         }
      }
      if (!found) {
         return "premium";
      }
      return card;
   }

   /**
    * Ads-free installs get views.root hidden; otherwise the root is shown and a due promo takes
    * priority over the rotating card. callback, when given, receives the key of the card shown, or
    * 'promo' for the discount card. Visibility values 0 and 8 are View.VISIBLE and View.GONE.
    */
   public void bindCard(FragmentActivity activity, HomeCardViews views, HomeDataCallback callback) {
      boolean adSupported = MSDictApp.isAdSupported(activity);
      int gone = 8;
      if (adSupported) {
         View root = views.root;
         TextView discountLabel = views.discountLabel;
         TextView description = views.description;
         TextView title = views.title;
         ImageView icon = views.icon;
         View background = views.background;
         Button button = views.button;
         if (root != null) {
            root.setVisibility(0);
         }
         boolean promoDue = Notificator.isPromoDue(activity);
         discountLabel.setVisibility(promoDue ? 0 : gone);
         if (!promoDue) {
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(activity);
            // With no stored card, the start is 'offline', or, for the package variant that
            // excludes offline, the next eligible card after it.
            String card = preferences.getString("next-premium-card",
                  MSDictApp.isPackageVariant(activity, "wordnet") ? nextAvailableCard(activity, "offline") : "offline");
            if (MSDictApp.isAmericanHeritagePlus(activity)) {
               card = "theusaurus";
            }
            // With no stored time, the next switch is scheduled 10 seconds from now. Later binds
            // advance to the next eligible card only after that time has passed, and then push the
            // due time another 10 seconds out. Example: with stored time T, a bind at T+3 s
            // advances the card and stores now+10 s, while a bind before T keeps the current card.
            long currentTimeMillis = System.currentTimeMillis();
            long nextTime = preferences.getLong("next-premium-card-time", -1L);
            if (nextTime == -1L) {
               nextTime = currentTimeMillis + 10000L;
            }
            if (currentTimeMillis > nextTime) {
               nextTime = System.currentTimeMillis() + 10000L;
               card = nextAvailableCard(activity, card);
            }
            // Each key sets its own background, icon, title, description and button style. An
            // unrecognised key leaves the views unchanged but is still reported and stored.
            switch (card) {
               case "offline":
                  background.setBackground(AppSettings.createRippleDrawable(activity, R.attr.cardOfflineBackgroundColor));
                  icon.setImageDrawable(AppSettings.resolveThemeDrawable(activity, R.attr.cardOfflineIcon));
                  title.setText(activity.getString(R.string.card_offline_title));
                  description.setText(activity.getString(R.string.card_offline_description));
                  button.setBackground(AppSettings.createRippleDrawable(activity, R.attr.cardOfflineButtonColor));
                  button.setTextColor(AppSettings.resolveThemeColor(activity, R.attr.cardOfflineButtonTextColor));
                  break;
               case "theusaurus":
                  background.setBackground(AppSettings.createRippleDrawable(activity, R.attr.cardOfflineBackgroundColor));
                  icon.setImageDrawable(AppSettings.resolveThemeDrawable(activity, R.attr.cardThesaurusIcon));
                  title.setText(activity.getString(R.string.card_thesaurus_title));
                  description.setText(activity.getString(R.string.card_thesaurus_description));
                  button.setBackground(AppSettings.createRippleDrawable(activity, R.attr.cardOfflineButtonColor));
                  button.setTextColor(AppSettings.resolveThemeColor(activity, R.attr.cardOfflineButtonTextColor));
                  break;
               case "premium":
                  background.setBackground(AppSettings.createRippleDrawable(activity, R.attr.cardPremiumBackgroundColor));
                  icon.setImageDrawable(AppSettings.resolveThemeDrawable(activity, R.attr.cardPremiumIcon));
                  // The premium card uses a different title for users who already have premium.
                  if (MSDictEngine2.getInstance(activity).isPremium()) {
                     title.setText(activity.getString(R.string.card_premium_title_owned));
                  } else {
                     title.setText(activity.getString(R.string.card_premium_title));
                  }
                  description.setText(activity.getString(R.string.card_premium_description));
                  button.setBackground(AppSettings.createRippleDrawable(activity, R.attr.cardPremiumButtonColor));
                  button.setTextColor(AppSettings.resolveThemeColor(activity, R.attr.cardPremiumButtonTextColor));
                  break;
               case "ads":
                  background.setBackground(AppSettings.createRippleDrawable(activity, R.attr.cardAdsBackgroundColor));
                  icon.setImageDrawable(AppSettings.resolveThemeDrawable(activity, R.attr.cardAdsIcon));
                  title.setText(activity.getString(R.string.card_ads_title));
                  description.setText(activity.getString(R.string.card_ads_description));
                  button.setBackground(AppSettings.createRippleDrawable(activity, R.attr.cardAdsButtonColor));
                  button.setTextColor(AppSettings.resolveThemeColor(activity, R.attr.cardAdsButtonTextColor));
                  break;
               case "audio":
                  background.setBackground(AppSettings.createRippleDrawable(activity, R.attr.cardAudioBackgroundColor));
                  icon.setImageDrawable(AppSettings.resolveThemeDrawable(activity, R.attr.cardAudioIcon));
                  title.setText(activity.getString(R.string.card_audio_title));
                  description.setText(activity.getString(R.string.card_audio_description));
                  button.setBackground(AppSettings.createRippleDrawable(activity, R.attr.cardAudioButtonColor));
                  button.setTextColor(AppSettings.resolveThemeColor(activity, R.attr.cardAudioButtonTextColor));
                  break;
               case "trial":
                  background.setBackground(AppSettings.createRippleDrawable(activity, R.attr.cardTrialBackgroundColor));
                  icon.setImageDrawable(activity.getResources()
                        .getDrawable(DeviceUtils.isDarkTheme(activity) ? R.drawable.ic_card_trial_dark : R.drawable.ic_card_trial));
                  title.setText(activity.getString(R.string.card_trial_title));
                  description.setText(String.format(activity.getString(R.string.card_trial_description)));
                  button.setBackground(AppSettings.createRippleDrawable(activity, R.attr.cardAudioButtonColor));
                  button.setTextColor(AppSettings.resolveThemeColor(activity, R.attr.cardAudioButtonTextColor));
                  break;
               default:
                  break;
            }
            if (callback != null) {
               callback.onCardShown(card);
            }
            // The card and due time are saved asynchronously with apply, so the next bind
            // continues the rotation from this point.
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("next-premium-card", card);
            editor.putLong("next-premium-card-time", nextTime);
            editor.apply();
            return;
         }
         // On the promo path the stored card and time are left untouched, so the rotation picks up
         // where it left off once no promo is due.
         background.setBackground(AppSettings.createRippleDrawable(activity, R.attr.cardPremiumBackgroundColor));
         icon.setImageDrawable(AppSettings.resolveThemeDrawable(activity, R.attr.cardPremiumIcon));
         if (MSDictEngine2.getInstance(activity).isPremium()) {
            title.setText(activity.getString(R.string.card_premium_title_owned));
         } else {
            title.setText(activity.getString(R.string.card_premium_title));
         }
         // The discount text is placed before the description and, with '%' appended, fills the
         // discount label, so '30' shows as '30%'.
         String discount = HtmlTextUtils.getDiscountNotificationText(activity);
         description.setText(StringFormatter.newBuilderOf(discount).append(activity.getString(R.string.card_promo_description)).toString());
         discountLabel.setText(discount + "%");
         button.setBackground(AppSettings.createRippleDrawable(activity, R.attr.cardPremiumButtonColor));
         button.setTextColor(AppSettings.resolveThemeColor(activity, R.attr.cardPremiumButtonTextColor));
         if (callback != null) {
            callback.onCardShown("promo");
            return;
         }
      } else {
         View root = views.root;
         if (root != null) {
            root.setVisibility(8);
         }
      }
   }

   @Override
   public String toString() {
      // Kind 1 prints one 'name: value' line per pair. An odd trailing entry is dropped because
      // count rounds down: [A, 1, B, 2] gives 'A: 1' and 'B: 2', each on its own line.
      switch (this.kind) {
         case 1: {
            StringBuilder builder = new StringBuilder();
            String[] namesAndValues = this.cards;
            int count = namesAndValues.length / 2;
            for (int index = 0; index < count; index++) {
               int position = index * 2;
               String value = null;
               builder.append(position >= 0 && position < namesAndValues.length ? namesAndValues[position] : null);
               builder.append(": ");
               if (++position >= 0 && position < namesAndValues.length) {
                  value = namesAndValues[position];
               }
               builder.append(value);
               builder.append("\n");
            }
            return builder.toString();
         }
         default:
            return super.toString();
      }
   }
}
