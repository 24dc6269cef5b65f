/*
 * Packs an int code and two objects into one callback. Built from a CallbackManager, it forwards
 * an activity result Pair with the DialogCallback to DialogPresenter.a. Built from an Uploader, it
 * runs Uploader.f with the TransportContext and code as the guarded section.
 */
package unnamed;

import android.util.Pair;

import androidx.activity.result.ActivityResultCallback;

import com.facebook.CallbackManager;
import com.facebook.internal.DialogPresenter;
import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.Uploader;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;

// Serves either as a dialog result callback or as an uploader critical section
public final class DialogResultCallback implements ActivityResultCallback, SynchronizationGuard.CriticalSection {
    public final int code;
    /**
     * owner and payload hold the constructor's two objects. Each interface method casts them to
     * the types its own constructor stores.
     */
    public final Object owner;
    public final Object payload;

    public DialogResultCallback(CallbackManager callbackManager, int code, DialogCallback callback) {
        this.owner = callbackManager;
        this.code = code;
        this.payload = callback;
    }

    @Override
    public Object execute() {
        Uploader uploader = (Uploader) this.owner;
        return Uploader.f(uploader, (TransportContext) this.payload, this.code);
    }

    @Override
    public void onActivityResult(Object obj) {
        CallbackManager callbackManager = (CallbackManager) this.owner;
        int i = this.code;
        DialogPresenter.a(callbackManager, i, (DialogCallback) this.payload, (Pair) obj);
    }

    public DialogResultCallback(Uploader uploader, TransportContext transportContext, int code) {
        this.owner = uploader;
        this.payload = transportContext;
        this.code = code;
    }
}
