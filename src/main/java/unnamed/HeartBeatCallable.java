/*
 * A Callable that runs one of two static operations on its DefaultHeartBeatController, chosen by
 * mode: mode 0 calls a, and any other mode calls d. Whatever the call returns is passed back
 * unchanged.
 */
package unnamed;

import com.google.firebase.heartbeatinfo.DefaultHeartBeatController;

import java.util.concurrent.Callable;

public final class HeartBeatCallable implements Callable {
    public final int mode;
    public final DefaultHeartBeatController controller;

    public HeartBeatCallable(DefaultHeartBeatController defaultHeartBeatController, int i) {
        this.mode = i;
        this.controller = defaultHeartBeatController;
    }

    @Override
    public Object call() {
        int mode = this.mode;
        DefaultHeartBeatController controller = this.controller;
        switch (mode) {
            case 0:
                return DefaultHeartBeatController.a(controller);
            default:
                return DefaultHeartBeatController.d(controller);
        }
    }
}
