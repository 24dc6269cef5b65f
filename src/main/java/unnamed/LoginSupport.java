/*
 * The login-interface support of the app; MSDictApp.getLoginInterface logs under this class's name
 * when the account client cannot be set up.
 */
package unnamed;

public final class LoginSupport {
    private LoginSupport() {
    }
}
