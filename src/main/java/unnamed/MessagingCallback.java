/*
 * Forwards Firebase callbacks to static FirebaseMessaging methods, with kind choosing how a
 * success result is passed on.
 */
package unnamed;

import com.google.android.gms.cloudmessaging.CloudMessage;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.iid.internal.FirebaseInstanceIdInternal;
import com.google.firebase.messaging.FirebaseMessaging;

public final class MessagingCallback implements FirebaseInstanceIdInternal.NewTokenListener, OnSuccessListener {
    public final FirebaseMessaging messaging;
    public final int kind;

    public MessagingCallback(FirebaseMessaging messaging, int kind) {
        this.kind = kind;
        this.messaging = messaging;
    }

    @Override
    public void onNewToken(String string) {
        // New tokens always go to d with the stored messaging instance.
        FirebaseMessaging.d(this.messaging, string);
    }

    @Override
    public void onSuccess(Object object) {
        // Kind 1 falls out of the switch and passes the result to a as Void; any other kind casts
        // it to CloudMessage for j.
        int n = this.kind;
        FirebaseMessaging firebaseMessaging = this.messaging;
        switch (n) {
            default: {
                FirebaseMessaging.j(firebaseMessaging, (CloudMessage)object);
                return;
            }
            case 1: 
        }
        FirebaseMessaging.a(firebaseMessaging, (Void)object);
    }
}
