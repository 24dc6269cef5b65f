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
    public ArrayList items;
    public int selectedIndex;
    public String mainTitle;

    public MainMenuAdapter(MainActivity activity) {
        this.activity = activity;
        this.items = new ArrayList();
        buildItems();
    }

    public final void buildItems() {
        MainActivity activity = this.activity;
        MSDictEngine2 engine = MSDictEngine2.getInstance(activity);

        this.items = new ArrayList();

        if (MSDictApp.showsUpgradeItem(activity)) {
            Context context = this.activity;
            mainTitle = context.getString(2131886331);

            if (engine.isPremium()) {
                mainTitle = context.getString(2131886332);
            }
            if (MSDictApp.isSpecialEdition(context)) {
                mainTitle = context.getString(2131886616);
            }
            if (MSDictApp.isPackageVariant(context, "wordnet")) {
                mainTitle = context.getString(2131886332);
            }
            if (MSDictApp.isSynonymsEdition(context)) {
                mainTitle = context.getString(2131886611);
            }

            items.add(new TitleMenuItem(mainTitle, 104));
        }

        items.add(new TitleMenuItem(activity.getString(2131886335), 100));
        String homeTitle = ((MSDictEngine) engine.state).home;
        items.add(new TitleMenuItem(homeTitle != null ? homeTitle : activity.getString(2131886329), 101));
        ((MSDictEngine) engine.state).loadDictionaryList();
        if (((MSDictEngine) engine.state).tocEnabled) {
            items.add(new TitleMenuItem(activity.getString(2131886328), 102));
        }
        items.add(new TitleMenuItem(activity.getString(2131886330), 202));
        items.add(new TitleMenuItem(activity.getString(2131886337), 201));
        items.add(new TitleMenuItem(activity.getString(2131886340), 301));
        items.add(new TitleMenuItem(activity.getString(R.string.drawer_item_402), 402));
        items.add(new EmptyMenuItem());
        items.add(new TitleMenuItem(activity.getString(2131886338), 501));
        items.add(new TitleMenuItem(activity.getString(2131886334), 504));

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
        return ((MenuItemSource) items.get(position)).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MainActivity context = this.activity;
        LayoutInflater inflater = LayoutInflater.from(context);

        MenuItemSource item = (MenuItemSource) items.get(position);
        String title = item.getTitle();

        int layoutId = 2131492995;
        int type = StringFormatter.ordinalOf(item.getType());
        if (type == 0) {
            if (item.getId() == 104) {
                title = mainTitle;
            }
        } else if (type == 1) {
            layoutId = 2131492997;
        }

        View view = inflater.inflate(layoutId, parent, false);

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

            boolean isVisible = (position == 0 && Notificator.isPromoDue(view.getContext()))
                    && !(position == 0 && Notificator.isPromoDue(view.getContext())
                    && DeviceUtils.isNotificationSeen(view.getContext()));

            if (!isVisible) {
                if (position == selectedIndex) {
                    titleView.setTextColor(AppSettings.resolveThemeColor(activity, 2130968946));
                    if (iconView != null) {
                        iconView.setSelected(true);
                    }
                } else {
                    titleView.setTextColor(AppSettings.resolveThemeColor(activity, 2130968945));
                    if (iconView != null) {
                        iconView.setSelected(false);
                    }
                }
            }
        }

        if (iconView != null) {
            int itemId = item.getId();
            StateListDrawable drawable = new StateListDrawable();

            switch (itemId) {
                case 100:
                    drawable.addState(new int[]{android.R.attr.state_selected},
                            AppSettings.resolveThemeDrawable(context, 2130969163));
                    drawable.addState(new int[0],
                            AppSettings.resolveThemeDrawable(context, 2130969162));
                    break;
                case 101:
                    drawable.addState(new int[]{android.R.attr.state_selected},
                            AppSettings.resolveThemeDrawable(context, 2130969155));
                    drawable.addState(new int[0],
                            AppSettings.resolveThemeDrawable(context, 2130969154));
                    break;
                case 102:
                    drawable.addState(new int[]{android.R.attr.state_selected},
                            AppSettings.resolveThemeDrawable(context, 2130969171));
                    drawable.addState(new int[0],
                            AppSettings.resolveThemeDrawable(context, 2130969170));
                    break;
                case 104:
                    drawable.addState(new int[]{android.R.attr.state_selected},
                            AppSettings.resolveThemeDrawable(context, 2130969159));
                    drawable.addState(new int[0],
                            AppSettings.resolveThemeDrawable(context, 2130969158));
                    break;
                case 402:
                    drawable.addState(new int[]{android.R.attr.state_selected},
                            AppSettings.resolveThemeDrawable(context, 2130969165));
                    drawable.addState(new int[0],
                            AppSettings.resolveThemeDrawable(context, 2130969164));
                    break;
                case 201:
                    drawable.addState(new int[]{android.R.attr.state_selected},
                            AppSettings.resolveThemeDrawable(context, 2130969167));
                    drawable.addState(new int[0],
                            AppSettings.resolveThemeDrawable(context, 2130969166));
                    break;
                case 202:
                    drawable.addState(new int[]{android.R.attr.state_selected},
                            AppSettings.resolveThemeDrawable(context, 2130969157));
                    drawable.addState(new int[0],
                            AppSettings.resolveThemeDrawable(context, 2130969156));
                    break;
                case 301:
                    drawable.addState(new int[]{android.R.attr.state_selected},
                            AppSettings.resolveThemeDrawable(context, 2130969173));
                    drawable.addState(new int[0],
                            AppSettings.resolveThemeDrawable(context, 2130969172));
                    break;
                default:
                    switch (itemId) {
                        case 501:
                            drawable.addState(new int[]{android.R.attr.state_selected},
                                    AppSettings.resolveThemeDrawable(context, 2130969169));
                            drawable.addState(new int[0],
                                    AppSettings.resolveThemeDrawable(context, 2130969168));
                            break;
                        case 502:
                            drawable.addState(new int[]{android.R.attr.state_selected},
                                    AppSettings.resolveThemeDrawable(context, 2130969161));
                            drawable.addState(new int[0],
                                    AppSettings.resolveThemeDrawable(context, 2130969160));
                            break;
                        case 503:
                            drawable.addState(new int[]{android.R.attr.state_selected},
                                    AppSettings.resolveThemeDrawable(context, 2130969153));
                            drawable.addState(new int[0],
                                    AppSettings.resolveThemeDrawable(context, 2130969152));
                            break;
                        case 504:
                            drawable.addState(new int[]{android.R.attr.state_selected},
                                    AppSettings.resolveThemeDrawable(context, 2130969161));
                            drawable.addState(new int[0],
                                    AppSettings.resolveThemeDrawable(context, 2130969160));
                            break;
                    }
                    break;
            }
            iconView.setImageDrawable(drawable);
        }

        return view;
    }
}
