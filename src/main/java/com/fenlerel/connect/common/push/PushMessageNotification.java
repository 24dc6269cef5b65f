/*
 * Holds the user-visible part of a push message as a plain bean, which Jackson writes as the
 * notification object when a PushMessage is serialized. Fields with @JsonProperty get snake_case
 * keys such as body_loc_key, and the rest are written under the names their getters imply. Unset
 * fields stay null and are written as null, because the shared mapper drops nulls only inside
 * maps. simple() fills the few fields that PushMessage.simple() needs.
 */
package com.fenlerel.connect.common.push;

import java.util.List;

import com.fenlerel.connect.common.io.Description;

import com.fasterxml.jackson.annotation.JsonProperty;

public class PushMessageNotification {
    /**
     * The Description texts on these fields are tab-separated: the platforms, then whether the
     * field is required and its type, then its meaning.
     */
    @Description("iOS	Optional, string	Indicates the badge on client app home icon.")
    private String badge;

    @Description("Android, iOS	Optional, string	Indicates notification body text.")
    private String body;

    /**
     * Written as a JSON array of strings under body_loc_args; the setter stores the list reference
     * as given.
     */
    @Description({
            "Android, iOS	Optional, JSON array as string",
            "Indicates the string value to replace format specifiers in body string for localization.",
            "On iOS, this corresponds to \"loc-args\" in APNS payload.",
            "On Android, these are the format arguments for the string resource. " +
                    "For more information, see Formatting strings."})
    @JsonProperty("body_loc_args")
    private List<String> bodyLocArgs;

    @Description({
            "Android, iOS	Optional, string",
            "Indicates the key to the body string for localization.",
                    "On iOS, this corresponds to \"loc-key\" in APNS payload.",
                    "On Android, use the key in the app's string resources when populating this value."
    })
    @JsonProperty("body_loc_key")
    private String bodyLocKey;

    @Description({
            "Android, iOS	Optional, string",
                    "The action associated with a user click on the notification.",
                    "On Android, if this is set, an activity with a matching intent filter is " +
                            "launched when user clicks the notification.",
                    "If set on iOS, corresponds to category in APNS payload."
    })
    @JsonProperty("click_action")
    private String clickAction;

    @Description("Android	Optional, string	Indicates color of the icon, expressed in #rrggbb format")
    private String color;

    @Description("Android	Required, string	Indicates notification icon. On Android: sets value to myicon for drawable resource myicon.")
    private String icon;

    @Description({
            "Android, iOS	Optional, string",
                    "Indicates a sound to play when the device receives the notification. " +
                            "Supports default, or the filename of a sound resource bundled in the app.",
                            "Android sound files must reside in /res/raw/, while iOS sound files can " +
                                    "be in the main bundle of the client app or in the Library/Sounds " +
                                    "folder of the app\u2019s data container. See the iOS Developer " +
                                    "Library for more information.",
    })
    private String sound;

    /**
     * subtitle and title carry the same description text, but the code keeps them as separate
     * values with separate setters.
     */
    @Description("Android, iOS (Watch)	Required (Android), Optional (iOS), string	Indicates notification title. This field is not visible on iOS phones and tablets.")
    private String subtitle;

    @Description("Android	Optional, string	Indicates whether each notification message results in a new entry on the notification center on Android. If not set, each request creates a new notification. If set, and a notification with the same tag is already being shown, the new notification replaces the existing one in notification center.")
    private String tag;

    @Description("Android, iOS (Watch)	Required (Android), Optional (iOS), string	Indicates notification title. This field is not visible on iOS phones and tablets.")
    private String title;

    /**
     * Written under title_loc_args; like bodyLocArgs, it holds a list whose contents the class
     * never inspects.
     */
    @Description({"Android, iOS	Optional, JSON array as string",
    "Indicates the string value to replace format specifiers in title string for localization.",
            "On iOS, this corresponds to \"title-loc-args\" in APNS payload.",
            "On Android, these are the format arguments for the string resource. " +
                    "For more information, see Formatting strings."})
    @JsonProperty("title_loc_args")
    private List<String> titleLocArgs;

    @Description({
            "Android, iOS	Optional, string",
            "Indicates the key to the title string for localization.",
                    "On iOS, this corresponds to \"title-loc-key\" in APNS payload.",
                    "On Android, use the key in the app's string resources when populating this value.",
    })
    @JsonProperty("title_loc_key")
    private String titleLocKey;

    /**
     * Leaves every field null; Jackson needs this no-argument constructor when it reads a
     * notification from JSON.
     */
    public PushMessageNotification()
    {
    }

    /**
     * Sets title, body and subtitle from the arguments, nulls included, and sets click_action to
     * the fixed value ms-dismiss-category. Every other field stays null, so no icon is set, even
     * though its description marks it as required on Android.
     */
    public static PushMessageNotification simple(
            String title, String subtitle, String body)
    {
        PushMessageNotification ret = new PushMessageNotification();
        ret.setTitle(title);
        ret.setBody(body);
        ret.setSubtitle(subtitle);
        // The same value goes on every notification built here; callers that want another action
        // must call setClickAction afterwards.
        ret.setClickAction("ms-dismiss-category");
        return ret;
    }

    /**
     * Getter
     */
    public String getBadge() {
        // These getters return the stored references directly, so a list returned by
        // getBodyLocArgs or getTitleLocArgs is the same object the setter received.
        return badge;
    }

    public String getBody() {
        return body;
    }

    public List<String> getBodyLocArgs() {
        return bodyLocArgs;
    }

    public String getBodyLocKey() {
        return bodyLocKey;
    }

    public String getClickAction() {
        return clickAction;
    }

    public String getColor() {
        return color;
    }

    public String getIcon() {
        return icon;
    }

    public String getSound() {
        return sound;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getTag() {
        return tag;
    }

    public String getTitle() {
        return title;
    }

    public List<String> getTitleLocArgs() {
        return titleLocArgs;
    }

    public String getTitleLocKey() {
        return titleLocKey;
    }

    /**
     * Setter
     */
    public void setBadge(String s) {
        // These setters store values without checks; for example, color is not validated against
        // the #rrggbb form that its description gives.
        badge = s;
    }

    public void setBody(String s) {
        body = s;
    }

    public void setBodyLocArgs(List<String> list) {
        bodyLocArgs = list;
    }

    public void setBodyLocKey(String s) {
        bodyLocKey = s;
    }

    public void setClickAction(String s) {
        clickAction = s;
    }

    public void setColor(String s) {
        color = s;
    }

    public void setIcon(String s) {
        icon = s;
    }

    public void setSound(String s) {
        sound = s;
    }

    public void setSubtitle(String s) {
        subtitle = s;
    }

    public void setTag(String s) {
        tag = s;
    }

    public void setTitle(String s) {
        title = s;
    }

    public void setTitleLocArgs(List<String> list) {
        titleLocArgs = list;
    }

    public void setTitleLocKey(String s) {
        titleLocKey = s;
    }
}
