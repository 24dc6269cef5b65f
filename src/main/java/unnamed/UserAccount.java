/*
 * The signed-in account as the screens see it: the profile carried by the stored token.
 */
package unnamed;

import com.fenlerel.connect.client.connect.ApiTokenAndExpiration;
import com.fenlerel.connect.common.beans.UserProfile;

public final class UserAccount {
    public final ApiTokenAndExpiration token;

    public UserAccount(ApiTokenAndExpiration token) {
        this.token = token;
    }

    public UserProfile getProfile() {
        return token.getProfile();
    }

    public String getName() {
        UserProfile profile = getProfile();
        return profile == null ? null : profile.getName();
    }
}
