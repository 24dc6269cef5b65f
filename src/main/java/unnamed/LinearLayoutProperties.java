/*
 * Static helpers, most of which register one LinearLayout attribute on an inspector PropertyMapper
 * and return the integer id the mapper assigns for later reading. Some use fixed android.R.attr
 * ids, while others take the attribute id from the caller as _v. The last three apply single
 * settings to a NotificationManager or a Window.
 */
package unnamed;

import java.util.function.IntFunction;

public abstract class LinearLayoutProperties {
    /**
     * The returned id must be kept for reading the value back, so these calls belong in the
     * property mapping step.
     */
    public static int baselineAlignedChildIndexProperty(android.view.inspector.PropertyMapper psm) {
        return psm.mapInt("baselineAlignedChildIndex", android.R.attr.baselineAlignedChildIndex);
    }

    public static int baselineAlignedProperty(android.view.inspector.PropertyMapper psm) {
        return psm.mapBoolean("baselineAligned", android.R.attr.baselineAligned);
    }

    /**
     * No framework constant is used here, so the caller supplies the attribute id as _v.
     */
    public static int dividerPaddingProperty(android.view.inspector.PropertyMapper psm, int _v) {
        return psm.mapInt("dividerPadding", _v);
    }

    public static int dividerProperty(android.view.inspector.PropertyMapper psm, int _v) {
        return psm.mapObject("divider", _v);
    }

    public static int gravityProperty(android.view.inspector.PropertyMapper psm) {
        return psm.mapGravity("gravity", android.R.attr.gravity);
    }

    public static int iconPaddingProperty(android.view.inspector.PropertyMapper psm, int _v) {
        return psm.mapInt("iconPadding", _v);
    }

    public static int measureWithLargestChildProperty(android.view.inspector.PropertyMapper psm, int _v) {
        return psm.mapBoolean("measureWithLargestChild", _v);
    }

    /**
     * _v converts each int value to the name shown for it in the inspector.
     */
    public static int orientationProperty(android.view.inspector.PropertyMapper psm, IntFunction _v) {
        return psm.mapIntEnum("orientation", android.R.attr.orientation, _v);
    }

    /**
     * _k turns the int bitmask into the names of its set flags.
     */
    public static int showDividersProperty(android.view.inspector.PropertyMapper psm, int _v, IntFunction _k) {
        return psm.mapIntFlag("showDividers", _v, _k);
    }

    public static int weightSumProperty(android.view.inspector.PropertyMapper psm) {
        return psm.mapFloat("weightSum", android.R.attr.weightSum);
    }

    /**
     * Lets the named package post notifications on this app's behalf.
     */
    public static void setGmsNotificationDelegate(android.app.NotificationManager $this$setGmsNotificationDelegate) {
        $this$setGmsNotificationDelegate.setNotificationDelegate("com.google.android.gms");
    }

    /**
     * Turns off the contrast scrim the system may draw behind a transparent status bar.
     */
    public static void disableStatusBarContrast(android.view.Window $this$disableStatusBarContrast) {
        $this$disableStatusBarContrast.setStatusBarContrastEnforced(false);
    }

    /**
     * Passing null removes any delegate set earlier.
     */
    public static void clearNotificationDelegate(android.app.NotificationManager $this$clearNotificationDelegate) {
        $this$clearNotificationDelegate.setNotificationDelegate(null);
    }
}
