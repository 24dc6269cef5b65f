/*
 * Hands an error met off the request path to the engine on its handler. Kind 0 is a failed audio
 * request, whose request is then finished unless it is being tried again; kind 1 a failure while
 * preparing an audio server, which is only logged: the request being served then need not be an
 * audio one.
 */
package unnamed;

public final class ErrorPoster implements Runnable {
    private final MSDictEngine engine;
    private final Exception error;
    private final int kind;

    public ErrorPoster(MSDictEngine engine, Exception error, int kind) {
        this.engine = engine;
        this.error = error;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (this.kind == 1) {
            android.util.Log.w("MSDictEngine", "Audio server not ready", this.error);
            return;
        }
        ErrorHandler request = (ErrorHandler) ((MSDictEngine2) this.engine.reporter.value).cacheHelper;
        int retries = request != null ? request.retryCount : 0;
        this.engine.reportError(this.error);
        // A request that was tried again stays on until that try ends.
        if (this.kind == 0 && (request == null || request.retryCount == retries)) {
            this.engine.callback.onFinish();
        }
    }
}
