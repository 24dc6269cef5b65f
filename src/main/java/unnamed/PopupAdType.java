package unnamed;

import com.fenlerel.msdict.viewer.MainActivity;

/**
 * One kind of popup that may follow an article (types 1-9, named by CommonUtils.popupTypeName).
 * The weight is how often the type's name stands in the "article_popup_types" list
 * (AppPrefs.getPopupTypes); 0 means the list does not offer it.
 */
public final class PopupAdType {
    public final int type;
    public final int weight;

    private PopupAdType(int type, int weight) {
        this.type = type;
        this.weight = weight;
    }

    public static PopupAdType create(MainActivity mainActivity, int type) {
        String name = CommonUtils.popupTypeName(type);
        int weight = 0;
        String[] types = AppPrefs.getPopupTypes(mainActivity);
        if (types != null) {
            for (String t : types) {
                if (name.equals(t)) {
                    weight++;
                }
            }
        }
        return new PopupAdType(type, weight);
    }
}
