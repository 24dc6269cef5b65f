/*
 * Marks that the account-login client is part of this build. MSDictApp.getLoginInterface creates
 * one and throws it away before it builds the ConnectDelegate: if that fails, it falls back to a
 * controller with no account service.
 */
package unnamed;

public final class AppLoginFactory {
    public AppLoginFactory() {
    }
}
