/*
 * Kind-switched helper object. The app builds it only with kind 9, the callback the account code
 * hands to the sync (AppSettings, ConnectDelegate.sync, the token refresh in TaskRunnable); no
 * member of it is called. The engine clears the shared instance when it closes.
 */
package unnamed;

public final class PublicSuffixHelper {
    public static PublicSuffixHelper sharedInstance;
    public final int kind;

    public PublicSuffixHelper(int i) {
        this.kind = i;
    }
}
