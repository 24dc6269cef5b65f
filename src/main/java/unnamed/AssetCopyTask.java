/*
 * Runs one of two payloads, chosen by the constructor that built the task. Mode 0, from the
 * listener constructor, sends analytics events through AppConstants.sendEvents: a test event, a
 * ping and an "active" report. Each is sent only when reporting is enabled and the login interface
 * allows events. Mode 1, from the app constructor, registers a connectivity callback once per
 * process, recorded in NetworkRegistrar.instance, and posts lifecycle-observer setup to the main
 * handler.
 */
package unnamed;

import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkRequest;
import android.util.Log;

import com.fenlerel.connect.common.api.Events;
import com.fenlerel.msdict.viewer.MSDictApp;

import java.util.Date;
import java.util.HashMap;

public final class AssetCopyTask extends DictionaryUpdateTask
{
    /**
     * 0 sends events and any other value registers the network callback; only the constructors set
     * it.
     */
    public final int mode;

    public AssetCopyTask(MSDictApp app) {
        // The network-registration mode passes no listeners to the superclass.
        super(null, null);
        mode = 1;
    }

    @Override
    public final void runPayload() {
        switch (mode) {
            case 0:
                if (BooleanUtil.isEnabled() && BaseApplication.dictApp.getLoginInterface().canSendEvents()) {
                    BaseApplication.dictApp.getAppComponent();
                    // Each event is gated by its own schedule key, so a run that is not due for
                    // one event can still send another.
                    if (EventSchedule.isDue("MSAPPS_DAU - Test Event")) {
                        Events.EventBean[] beans = new Events.EventBean[1];
                        HashMap<String, String> map = new HashMap<>();
                        map.put("App version", BaseApplication.dictApp.getAppVersion());
                        beans[0] = new Events.EventBean("DAU - Test Event", map, new Date());
                        AppConstants.sendEvents(new KeyHandler(20), beans);
                    }
                }
                if (BooleanUtil.isEnabled() && BaseApplication.dictApp.getLoginInterface().canSendEvents()) {
                    BaseApplication.dictApp.getAppComponent();
                    if (EventSchedule.isDue("Ping")) {
                        Events.EventBean[] beans = new Events.EventBean[1];
                        HashMap<String, String> map = new HashMap<>();
                        map.put("App version", BaseApplication.dictApp.getAppVersion());
                        beans[0] = new Events.EventBean("Ping", map, new Date());
                        Log.println(Log.DEBUG, "AnonUtils", "apps ping\n" + Log.getStackTraceString(null));
                        AppConstants.sendEvents(new KeyHandler(19), beans);
                    }
                }
                if (BooleanUtil.isEnabled() && BaseApplication.dictApp.getLoginInterface().canSendEvents()) {
                    BaseApplication.dictApp.getAppComponent();
                    HashMap<String, String> map = new HashMap<>();
                    map.put("account_id", BaseApplication.dictApp.getLoginInterface().getAccountId());
                    // License level is "premium" when the premium check on the app component's app
                    // passes, otherwise "free".
                    map.put("license_level",
                            MSDictApp.isPremium((MSDictApp) BaseApplication.dictApp.getAppComponent().value) ? "premium" : "free");
                    BaseApplication.dictApp.getAppComponent();
                    // The map's string form is both logged and compared with the value stored
                    // under "active", so it is built once here.
                    String data = map.toString();
                    KeyHandler.logError(4, "AnonUtils", String.format("msapps active data: %s", data), null);
                    SharedPreferences preferences = Prefs.get("DeviceProfilePreferencesactive");
                    String str = preferences.getString("active", null);
                    // An active event is sent when its schedule is due, or whenever the account id
                    // or license level differs from the stored string, so a change is reported
                    // without waiting; the CountryCodePicker callback receives that string and the
                    // preferences.
                    if (EventSchedule.isDue("active") || !data.equals(str)) {
                        Events.EventBean[] beans = {new Events.EventBean("active", map, new Date())};
                        KeyHandler.logError(3, "AnonUtils", "apps active", null);
                        AppConstants.sendEvents(new CountryCodePicker(data, 2, preferences, false), beans);
                    }
                }
                return;
            default:
                // Guard so later runs never register a second callback; the instance is set before
                // registering, so a failed registration is not retried either.
                if (NetworkRegistrar.instance == null)
                {
                    var nrRegister = new NetworkRegistrar();
                    NetworkRegistrar.instance = nrRegister;

                    Log.println(Log.INFO, "NetChangedReceiverLogs",
                            "register\n" + Log.getStackTraceString(null));

                    Object systemService = BaseApplication.dictApp.getSystemService("connectivity");
                    ConnectivityManager manager = (ConnectivityManager) systemService;

                    NetworkRequest.Builder builder = new NetworkRequest.Builder();
                    // The request uses numeric capability codes: two are required and one is
                    // removed.
                    builder.addCapability(12);
                    builder.addCapability(16);
                    builder.removeCapability(15);

                    NetworkRequest request;
                    try
                    {
                        request = builder.build();
                        NetworkChangeCallback callback = nrRegister.callback;
                        manager.registerNetworkCallback(request, callback);
                    }
                    catch (java.lang.SecurityException e)
                    {
                        // On SecurityException the callback stays unregistered, observer action 0
                        // is posted and the exception is reported; execution then continues, so
                        // action 1 is posted as well.
                        Log.println(Log.INFO, "NetChangedReceiverLogs",
                                "register SecurityException FC-8883\n" + Log.getStackTraceString(null));

                        BaseApplication.mainHandler.post(new DeferredAction2(nrRegister, 0));
                        Preconditions3.reportThrowable(e);
                    }

                    // Posted after both success and failure; lifecycle observers must be added on
                    // the main thread, so the action goes through the main handler.
                    BaseApplication.mainHandler.post(new DeferredAction2(nrRegister, 1));
                }
                return;
        }
    }

    /**
     * The listeners go to the superclass, and mode 0 selects the event-sending payload.
     */
    public AssetCopyTask(Runnable first, Runnable second) {
        super(first, second);
        mode = 0;
    }
}
