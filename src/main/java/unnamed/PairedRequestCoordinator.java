/*
 * Coordinates two requests under one shared lock, starting fullRequest first and thumbRequest only
 * after fullRequest succeeds. Status codes follow the code: 3 after construction and clear, 1 once
 * begun, 2 when paused, 5 on success and 4 on failure. Only fullRequest may set the image, and
 * only thumbRequest's success is passed on to the parent. When a parent is present it can veto
 * image setting, status notices and completion notices. Both requests must be assigned before any
 * method is called.
 */
package unnamed;

public final class PairedRequestCoordinator implements RequestCoordinator, Request {
    public volatile Request fullRequest;
    public int fullStatus = 3;
    /**
     * Every status read and write happens while synchronized on this object.
     */
    public final Object lock;
    public final RequestCoordinator parent;
    public volatile Request thumbRequest;
    public int thumbStatus = 3;

    public PairedRequestCoordinator(Object lock, RequestCoordinator parent) {
        this.lock = lock;
        this.parent = parent;
    }

    @Override
    public final boolean isAnyResourceSet() {
        synchronized (this.lock) {
            if (!this.fullRequest.isAnyResourceSet()) {
                if (!this.thumbRequest.isAnyResourceSet()) {
                    return false;
                }
            }
            return true;
        }
    }

    @Override
    public final boolean canSetImage(Request request) {
        synchronized (this.lock) {
            RequestCoordinator requestCoordinator = this.parent;
            // A null parent allows everything; otherwise the parent is asked about this
            // coordinator, not about the inner request.
            boolean parentAllows = requestCoordinator == null || requestCoordinator.canSetImage(this);
            if (parentAllows && request.equals(this.fullRequest)) {
                return true;
            }
            return false;
        }
    }

    @Override
    public final boolean isCleared() {
        synchronized (this.lock) {
            if (this.fullStatus != 3 || this.thumbStatus != 3) {
                return false;
            }
            return true;
        }
    }

    @Override
    public final void clear() {
        synchronized (this.lock) {
            this.fullStatus = 3;
            this.fullRequest.clear();
            // fullRequest is always cleared, but thumbRequest only when its status is not already
            // 3.
            if (this.thumbStatus != 3) {
                this.thumbStatus = 3;
                this.thumbRequest.clear();
            }
        }
    }

    @Override
    public final boolean isEquivalentTo(Request request) {
        // Runs without the lock and compares both request pairs of another coordinator; a request
        // of any other type is never equivalent.
        if (request instanceof PairedRequestCoordinator) {
            PairedRequestCoordinator pairedRequestCoordinator = (PairedRequestCoordinator) request;
            if (this.fullRequest.isEquivalentTo(pairedRequestCoordinator.fullRequest)
                    && this.thumbRequest.isEquivalentTo(pairedRequestCoordinator.thumbRequest)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final void onRequestSuccess(Request request) {
        synchronized (this.lock) {
            // Any request other than thumbRequest counts as fullRequest here.
            if (request.equals(this.thumbRequest)) {
                this.thumbStatus = 5;
                RequestCoordinator requestCoordinator = this.parent;
                if (requestCoordinator != null) {
                    requestCoordinator.onRequestSuccess(this);
                }
                return;
            }
            this.fullStatus = 5;
            // Full success starts thumbRequest unless it is already running, and the parent hears
            // nothing until thumbRequest succeeds.
            if (this.thumbStatus != 1) {
                this.thumbStatus = 1;
                this.thumbRequest.begin();
            }
        }
    }

    @Override 
    public final void onRequestFailed(Request request) {
        synchronized (this.lock) {
            if (request.equals(this.fullRequest)) {
                this.fullStatus = 4;
            } else if (request.equals(this.thumbRequest)) {
                this.thumbStatus = 4;
            }
            RequestCoordinator requestCoordinator = this.parent;
            if (requestCoordinator != null) {
                // A failure of either request is reported to the parent as this coordinator
                // failing.
                requestCoordinator.onRequestFailed(this);
            }
        }
    }

    @Override
    public final boolean canNotifyStatusChanged(Request request) {
        boolean valid;
        synchronized (this.lock) {
            RequestCoordinator requestCoordinator = this.parent;
            boolean parentAllows = requestCoordinator == null || requestCoordinator.canNotifyStatusChanged(this);
            if (parentAllows) {
                // Before full success only fullRequest may report; after it only thumbRequest may,
                // and only once it has succeeded or failed. For example, fullStatus 5 with
                // thumbStatus 1 gives false.
                if (this.fullStatus != 5) {
                    valid = request.equals(this.fullRequest);
                } else if (!request.equals(this.thumbRequest) || (this.thumbStatus != 4 && this.thumbStatus != 5)) {
                    valid = false;
                } else {
                    valid = true;
                }
                if (valid) {
                    return true;
                }
            }
            return false;
        }
    }

    @Override
    public final RequestCoordinator getRoot() {
        RequestCoordinator root = this;
        synchronized (this.lock) {
            RequestCoordinator requestCoordinator = this.parent;
            if (requestCoordinator != null) {
                // Walks up the parent chain, so the topmost coordinator is returned; with no
                // parent it is this one.
                root = requestCoordinator.getRoot();
            }
        }
        return root;
    }

    @Override
    public final boolean canNotifyCompletion(Request request) {
        synchronized (this.lock) {
            RequestCoordinator requestCoordinator = this.parent;
            boolean allowed = true;
            if (requestCoordinator != null) {
                if (!requestCoordinator.canNotifyCompletion(this)) {
                    allowed = false;
                }
            }
            return allowed;
        }
    }

    @Override
    public final void begin() {
        synchronized (this.lock) {
            // While fullRequest runs, status 1 skips a restart, so repeated begin calls do
            // nothing; thumbRequest waits for fullRequest's success.
            if (this.fullStatus != 1) {
                this.fullStatus = 1;
                this.fullRequest.begin();
            }
        }
    }

    @Override
    public final boolean isComplete() {
        boolean complete;
        synchronized (this.lock) {
            // Returns true as soon as either status is 4, the value set by onRequestFailed.
            if (this.fullStatus != 4) {
                if (this.thumbStatus != 4) {
                    complete = false;
                    return complete;
                }
            }
            complete = true;
            return complete;
        }
    }

    @Override
    public final boolean isRunning() {
        boolean running;
        synchronized (this.lock) {
            // Running means either request has status 1.
            if (this.fullStatus != 1) {
                if (this.thumbStatus != 1) {
                    running = false;
                    return running;
                }
            }
            running = true;
            return running;
        }
    }

    @Override
    public final void pause() {
        synchronized (this.lock) {
            // Only running requests pause; a cleared or finished one keeps its status.
            if (this.fullStatus == 1) {
                this.fullStatus = 2;
                this.fullRequest.pause();
            }
            if (this.thumbStatus == 1) {
                this.thumbStatus = 2;
                this.thumbRequest.pause();
            }
        }
    }
}
