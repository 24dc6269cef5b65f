/*
 * Four setup steps share one Function0 class and are chosen by kind. Kind 0 registers the
 * accounts-changed receiver and then forces PasswordChangeSource's lazy value. Kind 1 adds the
 * account-manager listener and then forces AccountsSource's lazy value. Kind 2 creates a
 * single-thread executor, and any other kind registers the password-changed receiver. Each
 * registering step undoes its registration if anything in it throws, attaches any failure of that
 * undo as a suppressed exception, and rethrows. Every step returns Unit except kind 2, which
 * returns the new executor.
 */
package unnamed;

import android.accounts.AccountManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;

import java.util.concurrent.Executors;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class StartupAction extends Lambda implements Function0 {
    /**
     * All four use arity 0, matching Function0.
     */
    public static final StartupAction ACCOUNTS_CHANGED_INIT = new StartupAction(0, 0);
    public static final StartupAction ACCOUNTS_UPDATED_INIT = new StartupAction(0, 1);
    public static final StartupAction EXECUTOR_FACTORY = new StartupAction(0, 2);
    public static final StartupAction PASSWORD_CHANGED_INIT = new StartupAction(0, 3);
    public final int kind;

    @Override
    public final Object invoke() {
        Object result;
        switch(kind) {
            case 0: {
                try {
                    registerReceiverSafely(AccountsSource.INSTANCE, new IntentFilter("com.fenlerel.connect.client.auth.FENLEREL_ACCOUNTS_CHANGED"));
                    // If forcing this lazy value throws, the catch below also removes the receiver
                    // registered on the line above.
                    PasswordChangeSource.lazyInit.getValue();
                } catch (Throwable t) {
                    try {
                        BaseApplication.dictApp.unregisterReceiver(AccountsSource.INSTANCE);
                    } catch (Throwable e) {
                        t.addSuppressed(e);
                    }
                    // Rethrowing a Throwable compiles here because t is effectively final and the
                    // try block throws only unchecked types.
                    throw t;
                }
                result = Unit.INSTANCE;
                break;
            }
            case 1:{
                AccountManager accountManager = AppSettings.getAccountManager();

                try {
                    AccountsListener accountsListener = AccountsListener.INSTANCE;
                    Handler handler = BaseApplication.mainHandler;
                    String type = BaseApplication.dictApp.getString(R.string.auth_login_account_type);
                    // Callbacks run on the main handler and are limited to the app's login account
                    // type; false skips the immediate call with the current accounts.
                    accountManager.addOnAccountsUpdatedListener(accountsListener, handler, false, new String[]{type});
                    // This check comes after registration, so if it throws, the catch removes the
                    // listener.
                    Preconditions3.checkCondition(HtmlTextUtils.isMainThread());
                    AccountsSource.lazyInit.getValue();
                } catch (Throwable t) {
                    try {
                        accountManager.removeOnAccountsUpdatedListener(AccountsListener.INSTANCE);
                        Preconditions3.checkCondition(HtmlTextUtils.isMainThread());
                    } catch (Throwable e) {
                        t.addSuppressed(e);

                    }
                    throw t;
                }
                result = Unit.INSTANCE;
                break;
            }
            case 2:{
                // Each invoke of this kind creates another single-thread executor.
                result = Executors.newSingleThreadExecutor();
                break;
            }
            // Any kind other than 0, 1 or 2 lands here.
            default: {
                try {
                    registerReceiverSafely(PasswordChangeSource.INSTANCE, new IntentFilter("com.fenlerel.connect.client.auth.FENLEREL_PASSWORD_CHANGED"));
                } catch (Throwable t) {
                    try {
                        BaseApplication.dictApp.unregisterReceiver(PasswordChangeSource.INSTANCE);
                    } catch (Throwable e) {
                        t.addSuppressed(e);
                    }
                    throw t;
                }
                result = Unit.INSTANCE;
                break;
            }
        }
        return result;
    }

    // The account service's broadcasts come from its other apps, so the receiver is exported.
    private static void registerReceiverSafely(BroadcastReceiver receiver, IntentFilter filter) {
        // On API 33 and later, registerReceiver needs an explicit export flag; older versions use
        // the two-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            BaseApplication.dictApp.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
        } else {
            BaseApplication.dictApp.registerReceiver(receiver, filter);
        }
    }

    public StartupAction(int arity, int kind) {
        super(arity);
        this.kind = kind;
    }
}
