package unnamed;

import androidx.fragment.app.Fragment;

import com.facebook.appevents.AppEventsLoggerImpl;
import com.facebook.appevents.AppEventsManager$start$1;
import com.facebook.appevents.internal.ActivityLifecycleTracker;
import com.facebook.internal.FeatureManager;
import com.facebook.internal.InstallReferrerUtil;
import com.google.common.io.BaseEncoding;

import java.io.EOFException;
import java.util.ConcurrentModificationException;

public final class CallbackDispatcher implements FeatureManager.Callback, InstallReferrerUtil.Callback {
    public final int kind;

    public CallbackDispatcher(int kind){
        this.kind=kind;
    }

    @Override
    public void onCompleted(boolean success) {
        switch (kind) {
            case 0:
                ActivityLifecycleTracker.c(success);
                break;
            case 3:
                AppEventsManager$start$1.j(success);
                break;
            case 4:
                AppEventsManager$start$1.k(success);
                break;
            case 5:
                AppEventsManager$start$1.i(success);
                break;
            case 6:
                AppEventsManager$start$1.o(success);
                break;
            case 7:
                AppEventsManager$start$1.c(success);
                break;
            case 8:
                AppEventsManager$start$1.e(success);
                break;
            case 9:
                AppEventsManager$start$1.a(success);
                break;
            case 10:
                AppEventsManager$start$1.h(success);
                break;
            case 11:
                AppEventsManager$start$1.d(success);
                break;
            case 12:
                AppEventsManager$start$1.b(success);
                break;
            case 13:
                AppEventsManager$start$1.g(success);
                break;
            case 14:
                AppEventsManager$start$1.l(success);
                break;
            case 15:
                AppEventsManager$start$1.f(success);
                break;
            case 16:
                AppEventsManager$start$1.p(success);
                break;
            case 17:
                AppEventsManager$start$1.n(success);
                break;
            default:
                AppEventsManager$start$1.m(success);
                break;
        }

    }

    @Override
    public void onReceiveReferrerUrl(String url) {
        AppEventsLoggerImpl.a(url);
    }

    public static void throwConcurrentModification() {
        throw new ConcurrentModificationException();
    }

    public static void throwIndexedArgument(int index, String string) {

        StringBuilder builder = new StringBuilder();
        final IllegalArgumentException illegalArgument = new IllegalArgumentException(builder.append(string)
        .append(index).toString());

        throw illegalArgument;
    }

    public static void throwAlreadyAttached(Fragment fragment, String string) {
        final StringBuilder builder = new StringBuilder(string);
        builder.append(fragment.toString());
        string = " is already attached to a FragmentManager.";
        final IllegalStateException illegalState = new IllegalStateException(builder.append(string).toString());
        throw illegalState;
    }

    public static void throwAssertion( Object object) {
        final AssertionError assertionError = new AssertionError(object);
        throw assertionError;
    }

    public static void throwIllegalStateWith( Object object, String string, Object object2, Object object3, Object object4){

        StringBuilder builder = new StringBuilder();

        final IllegalStateException illegalState = new IllegalStateException(builder.append(string).append(object).append(object2)
                .append(object3).append(object4).toString());
        throw illegalState;
    }

    public static void throwIllegalArgument(String string){
        throw new IllegalArgumentException(string);
    }

    public static void throwIllegalArgumentWith( String string, Object object, Object object2) {
        final IllegalArgumentException illegalArgument = new IllegalArgumentException(new StringBuilder(string)
        .append(object).append(object2).toString());
        throw illegalArgument;
    }

    public static void throwIllegalArgumentCause( String string, Object object, Object object2, Object object3, Throwable cause) {
        {
            StringBuilder builder = new StringBuilder();
            final IllegalArgumentException illegalArgument = new IllegalArgumentException(builder.append(string)
            .append(object).append(object2).append(object3).toString(), cause);
            throw illegalArgument;
        }
    }

    // throws the checked EOFException without declaring it
    public static void throwEofUnchecked() {
        try {
            throw new EOFException();
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public static void throwDecodingException(int number, String message) throws BaseEncoding.DecodingException {
        final StringBuilder builder = new StringBuilder(message);
        builder.append(number);
        message = builder.toString();
        final BaseEncoding.DecodingException decodingException = new BaseEncoding.DecodingException(message);
        throw decodingException;
    }

    public static void throwIllegalArgumentFor(Object obj) {
        IllegalArgumentException illegalArgument = new IllegalArgumentException(obj.toString());
        throw illegalArgument;
    }

    public static void throwIllegalState(String string){
        throw new IllegalStateException(string);
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
