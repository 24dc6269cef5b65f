/*
 * Main-thread task of the account dialog: it rebuilds the dialog's profile rows. AccountFragment
 * posts it with kind 1 after a profileChanged event, and ConnectDelegate with kind 0 when the
 * activity resumes while the dialog is showing; both kinds refresh the rows.
 */
package unnamed;

public final class AccountTask implements Runnable {
    public final int kind;
    public final AccountFragment fragment;

    public AccountTask(AccountFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void run() {
        fragment.refreshProfile();
    }
}
