/*
 * Supplies the entries of a drawer menu for MainActivity. buildItems replaces items with a fresh
 * list built from the app edition and engine state, then refreshes the list. getView inflates a
 * new view for each row, picks the layout from the item type, colours the selectedIndex row and
 * builds a state-list icon from the item id. mainTitle is shared between the two: buildItems picks
 * it and getView shows it on the id 104 entry. Row 0 gets bold text and the promo check, so that
 * row is the upgrade entry when one is added and entry 100 otherwise.
 */
package unnamed;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.StateListDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenlerel.msdict.notifications.Notificator;
import com.fenlerel.msdict.viewer.MSDictApp;
import com.fenlerel.msdict.viewer.MainActivity;

import java.util.ArrayList;

public final class MainMenuAdapter extends BaseAdapter {

    public final MainActivity activity;
    /**
     * Holds MenuItemSource entries, as the casts in getItemId and getView require; buildItems
     * swaps in a new list instead of editing this one.
     */
    public ArrayList items;
    /**
     * Row drawn with the selected text colour and a selected icon; 0 until set.
     */
    public int selectedIndex;
    public String mainTitle;

    /**
     * Fills the menu at once, so the adapter is usable right after construction.
     */
    public MainMenuAdapter(MainActivity activity) {
        this.activity = activity;
        this.items = new ArrayList();
        buildItems();
    }

    public final void buildItems() {
        MainActivity activity = this.activity;
        MSDictEngine2 engine = MSDictEngine2.getInstance(activity);

        this.items = new ArrayList();

        // The title checks run in order and the last matching one wins: a premium synonyms
        // edition, for example, shows drawer_upgrade_synonyms.
        if (MSDictApp.showsUpgradeItem(activity)) {
            Context context = this.activity;
            mainTitle = context.getString(R.string.drawer_upgrade);

            if (engine.isPremium()) {
                mainTitle = context.getString(R.string.drawer_premium);
            }
            if (MSDictApp.isSpecialEdition(context)) {
                mainTitle = context.getString(R.string.drawer_upgrade_special);
            }
            if (MSDictApp.isPackageVariant(context, "wordnet")) {
                mainTitle = context.getString(R.string.drawer_premium);
            }
            if (MSDictApp.isSynonymsEdition(context)) {
                mainTitle = context.getString(R.string.drawer_upgrade_synonyms);
            }

            // Added first, so it always takes row 0 when present.
            items.add(new TitleMenuItem(mainTitle, 104));
        }

        items.add(new TitleMenuItem(activity.getString(R.string.drawer_item_100), 100));
        String homeTitle = ((MSDictEngine) engine.state).home;
        items.add(new TitleMenuItem(homeTitle != null ? homeTitle : activity.getString(R.string.drawer_home), 101));
        ((MSDictEngine) engine.state).loadDictionaryList();
        // The result of the loadDictionaryList call just above is not used. That call comes before
        // tocEnabled is read, and tocEnabled decides whether entry 102 appears.
        if (((MSDictEngine) engine.state).tocEnabled) {
            items.add(new TitleMenuItem(activity.getString(R.string.drawer_dictionaries), 102));
        }
        items.add(new TitleMenuItem(activity.getString(R.string.drawer_item_202), 202));
        items.add(new TitleMenuItem(activity.getString(R.string.drawer_item_201), 201));
        items.add(new TitleMenuItem(activity.getString(R.string.drawer_item_301), 301));
        items.add(new TitleMenuItem(activity.getString(R.string.drawer_item_402), 402));
        // Sits between the two groups of entries.
        items.add(new EmptyMenuItem());
        items.add(new TitleMenuItem(activity.getString(R.string.drawer_item_501), 501));
        items.add(new TitleMenuItem(activity.getString(R.string.drawer_item_504), 504));

        // Tells the attached view to redraw after the list was replaced.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Returns the menu code, such as 100 or 501, not the row position.
        return ((MenuItemSource) items.get(position)).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is ignored, so each call inflates a new row.
        MainActivity context = this.activity;
        LayoutInflater inflater = LayoutInflater.from(context);

        MenuItemSource item = (MenuItemSource) items.get(position);
        String title = item.getTitle();

        int layoutId = R.layout.drawer_menu_item;
        // Type ordinal 0 uses the standard row and, for id 104, shows mainTitle instead of the
        // item's own title. Ordinal 1 uses the alternative layout, and any other ordinal uses the
        // standard one.
        int type = StringFormatter.ordinalOf(item.getType());
        if (type == 0) {
            if (item.getId() == 104) {
                title = mainTitle;
            }
        } else if (type == 1) {
            layoutId = R.layout.drawer_menu_item_alt;
        }

        View view = inflater.inflate(layoutId, parent, false);

        // Type 2 rows come back inflated but disabled, unfocusable and unclickable, with no text
        // or icon set.
        if (StringFormatter.checkEquals(item.getType(), 2)) {
            view.setEnabled(false);
            view.setFocusable(false);
            view.setClickable(false);
            return view;
        }

        TextView titleView = view.findViewById(R.id.title);
        TextView summaryTextView = view.findViewById(R.id.summary_text);
        ImageView iconView = view.findViewById(R.id.icon);

        if (titleView != null) {
            titleView.setText(title);
            if (position == 0) {
                titleView.setTypeface(null, Typeface.BOLD);
            }

            // The expression reduces to: row 0, promo due, and notification not yet seen. In that
            // case the text colour and icon selection are left as the layout sets them.
            boolean isVisible = (position == 0 && Notificator.isPromoDue(view.getContext()))
                    && !(position == 0 && Notificator.isPromoDue(view.getContext())
                    && DeviceUtils.isNotificationSeen(view.getContext()));

            if (!isVisible) {
                // The selected row uses the theme's selected text colour and marks its icon
                // selected, so the icon drawable shows its selected image.
                if (position == selectedIndex) {
                    titleView.setTextColor(AppSettings.resolveThemeColor(activity, R.attr.drawerItemSelectedTextColor));
                    if (iconView != null) {
                        iconView.setSelected(true);
                    }
                } else {
                    titleView.setTextColor(AppSettings.resolveThemeColor(activity, R.attr.drawerItemTextColor));
                    if (iconView != null) {
                        iconView.setSelected(false);
                    }
                }
            }
        }

        if (iconView != null) {
            int itemId = item.getId();
            // Each icon adds the selected image first and the empty state set last. A
            // StateListDrawable uses the first matching state, and the empty set matches every
            // state, so reversing the order would hide the selected image. Ids without a case get
            // a drawable with no states.
            StateListDrawable drawable = new StateListDrawable();

            switch (itemId) {
                case 100:
                    drawable.addState(new int[]{android.R.attr.state_selected},
                            AppSettings.resolveThemeDrawable(context, R.attr.drawerIcon100Selected));
                    drawable.addState(new int[0],
                            AppSettings.resolveThemeDrawable(context, R.attr.drawerIcon100));
                    break;
                case 101:
                    drawable.addState(new int[]{android.R.attr.state_selected},
                            AppSettings.resolveThemeDrawable(context, R.attr.drawerIcon101Selected));
                    drawable.addState(new int[0],
                            AppSettings.resolveThemeDrawable(context, R.attr.drawerIcon101));
                    break;
                case 102:
                    drawable.addState(new int[]{android.R.attr.state_selected},
                            AppSettings.resolveThemeDrawable(context, R.attr.drawerIcon102Selected));
                    drawable.addState(new int[0],
                            AppSettings.resolveThemeDrawable(context, R.attr.drawerIcon102));
                    break;
                case 104:
                    drawable.addState(new int[]{android.R.attr.state_selected},
                            AppSettings.resolveThemeDrawable(context, R.attr.drawerIcon104Selected));
                    drawable.addState(new int[0],
                            AppSettings.resolveThemeDrawable(context, R.attr.drawerIcon104));
                    break;
                case 402:
                    drawable.addState(new int[]{android.R.attr.state_selected},
                            AppSettings.resolveThemeDrawable(context, R.attr.drawerIcon402Selected));
                    drawable.addState(new int[0],
                            AppSettings.resolveThemeDrawable(context, R.attr.drawerIcon402));
                    break;
                case 201:
                    drawable.addState(new int[]{android.R.attr.state_selected},
                            AppSettings.resolveThemeDrawable(context, R.attr.drawerIcon201Selected));
                    drawable.addState(new int[0],
                            AppSettings.resolveThemeDrawable(context, R.attr.drawerIcon201));
                    break;
                case 202:
                    drawable.addState(new int[]{android.R.attr.state_selected},
                            AppSettings.resolveThemeDrawable(context, R.attr.drawerIcon202Selected));
                    drawable.addState(new int[0],
                            AppSettings.resolveThemeDrawable(context, R.attr.drawerIcon202));
                    break;
                case 301:
                    drawable.addState(new int[]{android.R.attr.state_selected},
                            AppSettings.resolveThemeDrawable(context, R.attr.drawerIcon301Selected));
                    drawable.addState(new int[0],
                            AppSettings.resolveThemeDrawable(context, R.attr.drawerIcon301));
                    break;
                default:
                    // The inner switch continues the id lookup for codes from 501 to 504.
                    switch (itemId) {
                        case 501:
                            drawable.addState(new int[]{android.R.attr.state_selected},
                                    AppSettings.resolveThemeDrawable(context, R.attr.drawerIcon501Selected));
                            drawable.addState(new int[0],
                                    AppSettings.resolveThemeDrawable(context, R.attr.drawerIcon501));
                            break;
                        case 502:
                            drawable.addState(new int[]{android.R.attr.state_selected},
                                    AppSettings.resolveThemeDrawable(context, R.attr.drawerIcon502Selected));
                            drawable.addState(new int[0],
                                    AppSettings.resolveThemeDrawable(context, R.attr.drawerIcon502));
                            break;
                        case 503:
                            drawable.addState(new int[]{android.R.attr.state_selected},
                                    AppSettings.resolveThemeDrawable(context, R.attr.drawerIcon503Selected));
                            drawable.addState(new int[0],
                                    AppSettings.resolveThemeDrawable(context, R.attr.drawerIcon503));
                            break;
                        case 504:
                            drawable.addState(new int[]{android.R.attr.state_selected},
                                    AppSettings.resolveThemeDrawable(context, R.attr.drawerIcon502Selected));
                            drawable.addState(new int[0],
                                    AppSettings.resolveThemeDrawable(context, R.attr.drawerIcon502));
                            break;
                    }
                    break;
            }
            iconView.setImageDrawable(drawable);
        }

        return view;
    }
}
