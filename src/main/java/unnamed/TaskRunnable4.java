/*
 * Runs one of two deferred actions chosen by kind (0: the password reset request, 20: sign up with
 * an unknown alias), and casts target and argument to the types that kind expects, so a
 * mismatched pair throws ClassCastException. Any other kind does nothing.
 */
package unnamed;

public final class TaskRunnable4 implements Runnable {

    public final int kind;
    public final Object target;
    public final Object argument;
    public final boolean flag;

    public TaskRunnable4(Object target, int kind, Object argument, boolean flag) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
        this.flag = flag;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                final ForgotPasswordDialog dialog = (ForgotPasswordDialog) this.target;
                final String str = (String) this.argument;
                final boolean z = this.flag;
                // Shows the dialog's progress before the background work is queued, and SyncManager
                // receives the inverted flag.
                dialog.showProgress();
                NetworkExecutor.backgroundExecutor.execute(new SyncManager(dialog, str, !z)::execute);
                return;
            case 20:
                // An alias the service does not know: the sign-up chain opens with it entered.
                AuthUtils.saveEnteredEmail((AuthUtils) this.target, (String) this.argument);
                return;
        }
    }
}
