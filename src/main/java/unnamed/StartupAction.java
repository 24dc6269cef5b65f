package unnamed;

import android.accounts.AccountManager;
import android.content.IntentFilter;
import android.os.Handler;

import java.util.concurrent.Executors;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class StartupAction extends FunctionBase implements Function0 {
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
                    BaseApplication.registerReceiverSafely(AccountsSource.INSTANCE, new IntentFilter("com.fenlerel.connect.client.auth.FENLEREL_ACCOUNTS_CHANGED"));
                    PasswordChangeSource.lazyInit.getValue();
                } catch (Throwable t) {
                    try {
                        BaseApplication.unregisterReceiverSafely(AccountsSource.INSTANCE);
                    } catch (Throwable e) {
                        ErrorSuppressor.addSuppressed(t, e);
                    }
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
                    accountManager.addOnAccountsUpdatedListener(accountsListener, handler, false, new String[]{type});
                    ApiCallGuard.checkThread(HtmlTextUtils.isMainThread());
                    AccountsSource.lazyInit.getValue();
                } catch (Throwable t) {
                    try {
                        accountManager.removeOnAccountsUpdatedListener(AccountsListener.INSTANCE);
                        ApiCallGuard.checkThread(HtmlTextUtils.isMainThread());
                    } catch (Throwable e) {
                        ErrorSuppressor.addSuppressed(t, e);

                    }
                    throw t;
                }
                result = Unit.INSTANCE;
                break;
            }
            case 2:{
                result = Executors.newSingleThreadExecutor();
                break;
            }
            default: {
                try {
                    BaseApplication.registerReceiverSafely(PasswordChangeSource.INSTANCE, new IntentFilter("com.fenlerel.connect.client.auth.FENLEREL_PASSWORD_CHANGED"));
                } catch (Throwable t) {
                    try {
                        BaseApplication.unregisterReceiverSafely(PasswordChangeSource.INSTANCE);
                    } catch (Throwable e) {
                        ErrorSuppressor.addSuppressed(t, e);
                    }
                    throw t;
                }
                result = Unit.INSTANCE;
                break;
            }
        }
        return result;
    }

    public StartupAction(int arity, int kind) {
        super(arity);
        this.kind = kind;
    }
}
