/*
 * Runnable that finishes a DictionaryStore operation, reporting the error first if one is set.
 * Kind 0 then completes the callback and notifies listeners. Any other kind then releases the
 * callback instead.
 */
package unnamed;

public final class ResultCompletion implements Runnable {
    public final int kind;
    public final DictionaryStore store;
    public final Throwable error;

    public ResultCompletion(DictionaryStore downloadManager, Throwable th, int i) {
        store = downloadManager;
        error = th;
        kind = i;
    }

    @Override
    public final void run() {
        int i = this.kind;
        Throwable th = error;
        DictionaryStore downloadManager = store;
        switch (i) {
            case 0:
                if (th != null) {
                    downloadManager.reportError(th);
                }
                // Completion comes before notification, so listeners see the finished state.
                downloadManager.callback.complete();
                downloadManager.callback.notifyListeners();
                return;
            default:
                if (th != null) {
                    downloadManager.reportError(th);
                }
                downloadManager.callback.release();
                return;
        }
    }
}
