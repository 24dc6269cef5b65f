/*
 * Names the local broadcast that the settings sync (SyncManager) sends when a sync has ended,
 * whether or not it succeeded.
 */
package unnamed;

public abstract class DescriptorFactory {
    public static String syncBroadcastAction() {
        return BaseApplication.dictApp.getPackageName() + ".SETTINGS_SYNC_FINISHED";
    }
}
