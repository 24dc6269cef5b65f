/*
 * The session of a signed-in user: the token that authorises its requests and the account it
 * belongs to. The connect manager holds one while the user is signed in.
 */
package unnamed;

import com.fenlerel.connect.client.connect.ApiTokenAndExpiration;

public final class ApiClient {
    public final ApiTokenAndExpiration tokenAndExpiration;
    private final UserAccount account;

    public ApiClient(ApiTokenAndExpiration tokenAndExpiration) {
        this.tokenAndExpiration = tokenAndExpiration;
        this.account = new UserAccount(tokenAndExpiration);
    }

    public UserAccount getAccount() {
        return account;
    }
}
