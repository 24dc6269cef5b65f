/*
 * Static helpers for the Android view inspector and for window insets. Each map method registers
 * one toolbar property name with a PropertyMapper under the given attribute id. It returns the
 * property id that the mapper assigns, which the caller keeps to write values later. Integer
 * properties such as content insets and title margins use mapInt, popupTheme uses mapResourceId,
 * and drawables and text use mapObject. The set methods forward one kind of Insets to a
 * WindowInsets.Builder.
 */
package unnamed;

import android.graphics.Insets;
import android.view.WindowInsets;
import android.view.inspector.PropertyMapper;

public abstract class ToolbarPropertyMapper {
    /**
     * The name string must match the property name exactly, since the returned id is bound to it.
     */
    public static int mapContentInsetStartWithNavigation(PropertyMapper mapper, int idContentInsetStartWithNavigation) {
        return mapper.mapInt("contentInsetStartWithNavigation", idContentInsetStartWithNavigation);
    }

    /**
     * Icons, descriptions, titles and the menu are object-valued, so they go through mapObject
     * rather than a typed mapping.
     */
    public static int mapLogo(PropertyMapper mapper, int idLogo) {
        return mapper.mapObject("logo", idLogo);
    }

    public static int mapLogoDescription(PropertyMapper mapper, int idLogoDescription) {
        return mapper.mapObject("logoDescription", idLogoDescription);
    }

    public static int mapCollapseContentDescription(PropertyMapper mapper, int idCollapseContentDescription) {
        return mapper.mapObject("collapseContentDescription", idCollapseContentDescription);
    }

    public static int mapCollapseIcon(PropertyMapper mapper, int idCollapseIcon) {
        return mapper.mapObject("collapseIcon", idCollapseIcon);
    }

    /**
     * Changes only the builder; the caller still has to build the WindowInsets.
     */
    public static void setSystemWindowInsets(WindowInsets.Builder builder, Insets systemWindowInsets) {
        builder.setSystemWindowInsets(systemWindowInsets);
    }

    public static int mapContentInsetEnd(PropertyMapper mapper, int idContentInsetEnd) {
        return mapper.mapInt("contentInsetEnd", idContentInsetEnd);
    }

    public static void setStableInsets(WindowInsets.Builder builder, Insets stableInsets) {
        builder.setStableInsets(stableInsets);
    }

    public static int mapMenu(PropertyMapper mapper, int idMenu) {
        return mapper.mapObject("menu", idMenu);
    }

    public static int mapNavigationContentDescription(PropertyMapper mapper, int idNavigationContentDescription) {
        return mapper.mapObject("navigationContentDescription", idNavigationContentDescription);
    }

    public static int mapNavigationIcon(PropertyMapper mapper, int idNavigationIcon) {
        return mapper.mapObject("navigationIcon", idNavigationIcon);
    }

    /**
     * Mapped as a resource id so the inspector shows the theme reference rather than a raw
     * integer.
     */
    public static int mapPopupTheme(PropertyMapper mapper, int idPopupTheme) {
        return mapper.mapResourceId("popupTheme", idPopupTheme);
    }

    public static int mapSubtitle(PropertyMapper mapper, int idSubtitle) {
        return mapper.mapObject("subtitle", idSubtitle);
    }

    public static int mapTitle(PropertyMapper mapper, int idTitle) {
        return mapper.mapObject("title", idTitle);
    }

    public static int mapTitleMarginBottom(PropertyMapper mapper, int idTitleMarginBottom) {
        return mapper.mapInt("titleMarginBottom", idTitleMarginBottom);
    }

    public static int mapContentInsetEndWithActions(PropertyMapper mapper, int idContentInsetEndWithActions) {
        return mapper.mapInt("contentInsetEndWithActions", idContentInsetEndWithActions);
    }

    /**
     * Sets the gesture insets alone and leaves the system window and stable insets unchanged.
     */
    public static void setSystemGestureInsets(WindowInsets.Builder builder, Insets systemGestureInsets) {
        builder.setSystemGestureInsets(systemGestureInsets);
    }

    public static int mapContentInsetLeft(PropertyMapper mapper, int idContentInsetLeft) {
        return mapper.mapInt("contentInsetLeft", idContentInsetLeft);
    }

    public static int mapContentInsetRight(PropertyMapper mapper, int idContentInsetRight) {
        return mapper.mapInt("contentInsetRight", idContentInsetRight);
    }

    public static int mapContentInsetStart(PropertyMapper mapper, int idContentInsetStart) {
        return mapper.mapInt("contentInsetStart", idContentInsetStart);
    }
}
