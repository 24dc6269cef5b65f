/*
 * Models an outgoing push request as a mutable bean that the nested Util mapper turns into JSON,
 * with snake_case keys taken from the @JsonProperty names. Callers build one through simple() or
 * the setters, then derive per-recipient copies with forRegistrationIds() or forTopic(); both
 * start from duplicate() and rewrite only the addressing fields. Addressing is split between to
 * and registrationIds: setTo() moves comma-separated input into the list. customData and
 * customPushHeaders are marked @JsonIgnore, so they never reach the JSON and are read back only
 * through getCustomData() and getCustomHeader().
 */
package com.fenlerel.connect.common.push;

import com.fenlerel.connect.common.io.Description;
import com.fenlerel.connect.common.util.Initializer;

import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;

public class PushMessage {

    @Description({
            "This parameter identifies a group of messages (e.g., with collapse_key: \"Updates " +
                    "Available\") that can be collapsed, so that only the last message gets " +
                    "sent when delivery can be resumed. This is intended to avoid sending too " +
                    "many of the same messages when the device comes back online or becomes " +
                    "active (see delay_while_idle).",
            "Note that there is no guarantee of the order in which messages get sent.",
    "Note: A maximum of 4 different collapse keys is allowed at any given time. This means " +
            "a GCM connection server can simultaneously store 4 different send-to-sync messages " +
            "per client app. If you exceed this number, there is no guarantee which " +
            "4 collapse keys the GCM connection server will keep."
    })
    @JsonProperty("collapse_key")
    private String collapseKey;

    /**
     * Extra string pairs kept beside the message; addCustomData() creates the map on first use, so
     * it stays null until then.
     */
    @JsonIgnore
    private Map<String, String> customData;

    /**
     * Header values read by getCustomHeader(); left null until addCustomHeaders() runs, and kept
     * out of the JSON body like customData.
     */
    @JsonIgnore
    private Map<String, String> customPushHeaders;

    /**
     * Written under the key data through getData(); the mapper's WRITE_NULL_MAP_VALUES setting
     * drops entries whose value is null, so {"a":"1","b":null} is written as {"a":"1"}.
     */
    @Description({
            "This parameter specifies the custom key-value pairs of the message's payload.",
                    "For example, with data:{\"score\":\"3x1\"}:",
                    "On Android, this would result in an intent extra named score with the string value " +
                            "3x1.",
                    "On iOS, if the message is sent via APNS, it represents the custom data fields. " +
                            "If it is sent via GCM connection server, it would be represented " +
                            "as key value dictionary in AppDelegate application:didReceiveRemoteNotification:.",
                    "The key should not be a reserved word (\"from\" or any word starting with " +
                            "\"google\" or \"gcm\"). Do not use any of the words defined in this table (such " +
                            "as collapse_key).",
                    "Values in string types are recommended. You have to convert values in objects " +
                            "or other non-string data types (e.g., integers or booleans) to string."
    })
    private Map<String, ?> data;

    @Description({
            "When this parameter is set to true, it indicates that the message should not be " +
                    "sent until the device becomes active.",
                    "The default value is false."
    })
    @JsonProperty("delay_while_idle")
    private Boolean delayWhileIdle;

    @Description({
            "This parameter, when set to true, allows developers to test a request without " +
                    "actually sending a message.",
                    "The default value is false."
    })
    @JsonProperty("dry_run")
    private Boolean dryRun;

    @Description({
            "This parameter specifies the package name of the application where the registration " +
                    "tokens must match in order to receive the message."
    })
    private String name;

    @Description({
            "This parameter specifies the predefined, user-visible key-value pairs of the " +
                    "notification payload. "
    })
    private PushMessageNotification notification;

    /**
     * Used for fan-out: forRegistrationIds() fills it when given several targets, and setTo()
     * fills it from comma-separated input; forTopic() and a single-target forRegistrationIds()
     * clear it.
     */
    @Description(unused = true, value = {
            "This parameter specifies a list of devices (registration tokens, or IDs) receiving " +
                    "a multicast message. It must contain at least 1 and at most 1000 registration " +
                    "tokens.",
                    "Use this parameter only for multicast messaging, not for single recipients. " +
                            "Multicast messages (sending to more than 1 registration tokens) are allowed " +
                            "using HTTP JSON format only."
    })
    @JsonProperty("registration_ids")
    private List<String> registrationIds;

    @Description({
            "This parameter specifies how long (in seconds) the message should be kept in GCM " +
                    "storage if the device is offline. ",
                    "The maximum time to live supported is 4 weeks, and the default value is 4 weeks. " +
                            "For more information, see Setting the lifespan of a message."
    })
    @JsonProperty("time_to_live")
    private Integer timeToLive;

    @Description({
            "The value must be a registration token, notification key, or topic.",
    "This parameter specifies the recipient of a message.",
            "Required, string"
    })
    @JsonProperty("to")
    private String to;

    /**
     * Starts at high, so messages built by simple() or the no-argument constructor are high
     * priority unless setPriority() changes it.
     */
    @Description({
"Sets the priority of the message. Valid values are \"normal\" and \"high.\" On iOS, these " +
    "correspond to APNs priority 5 and 10.",
"By default, messages are sent with normal priority. Normal priority optimizes the client " +
    "app's battery consumption, and should be used unless immediate delivery is required. For " +
    "messages with normal priority, the app may receive the message with unspecified delay.",
"When a message is sent with high priority, it is sent immediately, and the app can wake " +
"a sleeping device and open a network connection to your server.",
                    "For more information, see Setting the priority of a message."
    })
    private Priority priority = Priority.high;

    /**
     * Starts at true rather than null, so content_available is written as true for every new
     * message unless a setter changes it.
     */
    @Description({
            "On iOS, use this field to represent content-available in the APNS payload. " +
            "When a notification or message is sent and this is set to true, an inactive client " +
                    "app is awoken.",
                    "On Android, data messages wake the app by default.",
                    "On Chrome, currently not supported."
    })
    @JsonProperty("content_available")
    private Boolean contentAvailable = true;

    public PushMessage()
    {
    }

    /**
     * Holds the one ObjectMapper used by writeValueAsString(); the mapper is configured inside the
     * callback handed to Initializer.init under the name PushMessage.Util.
     */
    static public class Util
    {
        private static ObjectMapper mapper;

        static {
            // The mapper is configured lazily through the shared initializer
            Initializer.init("PushMessage.Util", () -> {
                mapper = new ObjectMapper();
                // Nulls inside maps such as data are skipped on output; null fields of this class
                // are still written, because this setting affects only map values.
                mapper.configure(SerializationFeature.WRITE_NULL_MAP_VALUES, false);
                // Unknown keys are ignored when reading JSON into these classes, instead of
                // raising an error.
                mapper.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);
            });
        }

        public static ObjectMapper getMapper()
        {
            // Returns whatever the initializer callback assigned, so it depends on that callback
            // having run.
            return mapper;
        }
    }

    /**
     * Builds a message for one target, or for several when to holds commas (see setTo), with a
     * notification from PushMessageNotification.simple(); priority and contentAvailable keep their
     * defaults of high and true.
     */
    public static PushMessage simple(
            String to,
            String title, String subtitle, String body,
            Map<String, ?> data)
    {
        PushMessage ret = new PushMessage();

        PushMessageNotification ntf = PushMessageNotification.simple(title, subtitle, body);
        ret.setNotification(ntf);

        ret.setTo(to);
        ret.setData(data);

        return ret;
    }

    /**
     * Merges into the existing map, so a later call overwrites equal keys: adding {k=1} and then
     * {k=2} leaves k=2. Entries are copied in, so later changes to the argument are not seen here.
     */
    public void addCustomData(Map<String, String> data)
    {
        if (this.customData == null) {
            this.customData = new HashMap<>();
        }
        this.customData.putAll(data);
    }

    /**
     * Replaces any earlier header map with a new one that holds only apns-push-type: "background"
     * when excludeNtf is true, otherwise "alert, background".
     */
    public void addCustomHeaders(boolean excludeNtf) {
        customPushHeaders = new HashMap<String, String>() {{
            put("apns-push-type", excludeNtf ? "background" : "alert, background");
        }};
    }

    /**
     * Makes a shallow copy: data, notification, registrationIds and the header map are the same
     * objects as in this message, so a change made through either copy shows in both. Only
     * customData gets its own map, which addCustomData() fills.
     */
    public PushMessage duplicate() {
        PushMessage ret = new PushMessage();
        ret.setTo(getTo());
        ret.setData(getData());
        ret.setTimeToLive(getTimeToLive());
        ret.setCollapseKey(getCollapseKey());
        ret.setContentAvailable(isContentAvailable());
        ret.setDelayWhileIdle(getDelayWhileIdle());
        ret.setDryRun(getDryRun());
        ret.setName(getName());
        ret.setNotification(getNotification());
        ret.setPriority(getPriority());
        ret.setRegistrationIds(getRegistrationIds());
        if (customData != null) {
            ret.addCustomData(customData);
        }
        ret.customPushHeaders = customPushHeaders;
        return ret;
    }

    /**
     * Addresses the copy to the given list. A single element goes into to and clears
     * registrationIds, so ["a"] gives to=a. Two or more elements, or an empty list, go into
     * registrationIds and clear to, so ["a","b"] gives that list with to=null.
     */
    public PushMessage forRegistrationIds(List<String> to)
    {
        PushMessage ret = duplicate();
        if (to.size() == 1) {
            ret.setRegistrationIds(null);
            // This value passes through setTo, so an element such as "a,b" is split into
            // registrationIds instead of becoming to.
            ret.setTo(to.get(0));
        } else {
            ret.setRegistrationIds(to);
            ret.setTo(null);
        }
        return ret;
    }

    /**
     * The copy keeps every other field; only the registration list is cleared and to is set
     * through setTo.
     */
    public PushMessage forTopic(String topic) {
        PushMessage ret = duplicate();
        ret.setRegistrationIds(null);
        ret.setTo(topic);
        return ret;
    }

    public String getCollapseKey() {
        return collapseKey;
    }

    /**
     * Returns null both when no custom data was ever added and when the key is absent.
     */
    public String getCustomData(String address)
    {
        if (customData == null) {
            return null;
        }
        return customData.get(address);
    }

    public String getCustomHeader(String name)
    {
        if (customPushHeaders == null) {
            return null;
        }
        return customPushHeaders.get(name);
    }

    public Map<String, ?> getData() {
        return data;
    }

    public Boolean getDelayWhileIdle() {
        return delayWhileIdle;
    }

    public Boolean getDryRun() {
        return dryRun;
    }

    public String getName() {
        return name;
    }

    public PushMessageNotification getNotification() {
        return notification;
    }

    public Priority getPriority() {
        return priority;
    }

    public List<String> getRegistrationIds() {
        return registrationIds;
    }

    public Integer getTimeToLive() {
        return timeToLive;
    }

    public String getTo() {
        return to;
    }

    public Boolean isContentAvailable() {
        return contentAvailable;
    }

    public void setCollapseKey(String s) {
        collapseKey = s;
    }

    public void setContentAvailable(Boolean b) {
        contentAvailable = b;
    }

    public void setData(Map<String, ?> data) {
        this.data = data;
    }

    public void setDelayWhileIdle(Boolean b) {
        delayWhileIdle = b;
    }

    public void setDryRun(Boolean b) {
        dryRun = b;
    }

    public void setName(String s) {
        name = s;
    }

    public void setNotification(PushMessageNotification o) {
        notification = o;
    }

    public void setPriority(Priority priority) {
        this.priority = priority;
    }

    public void setRegistrationIds(List<String> registrationIds) {
        this.registrationIds = registrationIds;
    }

    public void setTimeToLive(Integer integer) {
        timeToLive = integer;
    }

    /**
     * Input with a comma is split into registrationIds, so "a,b" becomes [a, b], and to keeps its
     * previous value; a plain value or null is stored in to.
     */
    public void setTo(String s)
    {
        if (s != null && s.contains(",")) {
            setRegistrationIds(Arrays.asList(s.split(",")));
        } else {
            to = s;
        }
    }

    /**
     * Serializes this message with the shared mapper; Jackson's failures come out as IOException,
     * since JsonProcessingException extends it.
     */
    public String writeValueAsString()
            throws IOException
    {
        return Util.getMapper().writeValueAsString(this);
    }

}
