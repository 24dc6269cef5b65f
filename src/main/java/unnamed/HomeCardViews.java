/*
 * The views of the premium card on the home screen, found once in the fragment's view: the card
 * itself, its background, icon, title, description, discount label and button. CardAdsLoader
 * fills them; the card and its button both open the buy screen.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;


public final class HomeCardViews {
    public final View root;
    public final View background;
    public final ImageView icon;
    public final TextView title;
    public final TextView description;
    public final TextView discountLabel;
    public final Button button;
    /** The views whose click opens the buy screen. */
    public final View primaryCard;
    public final View secondaryCard;
    /** Height of the premium card shown under an article; it wraps its content as on the home screen. */
    public static int cardHeight = ViewGroup.LayoutParams.WRAP_CONTENT;

    public HomeCardViews(View view, boolean home) {
        root = view.findViewById(R.id.premium_card);
        background = view.findViewById(R.id.premium_card_background);
        icon = view.findViewById(R.id.premium_card_icon);
        title = view.findViewById(R.id.premium_card_title);
        description = view.findViewById(R.id.premium_card_description);
        discountLabel = view.findViewById(R.id.premium_card_discount);
        button = view.findViewById(R.id.premium_card_button);
        primaryCard = root;
        secondaryCard = button;
    }
}
