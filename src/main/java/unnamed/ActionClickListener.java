package unnamed;

import android.content.Context;
import android.content.DialogInterface;

import com.fenlerel.msdict.ManageActivity;

public final class ActionClickListener implements DialogInterface.OnClickListener {

    public final int action;
    public final Object listener;
    public final Context context;

    public ActionClickListener(Context context, Object listener, int i) {
        action = i;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (action) {
            case 0:
                ManageActivity.refresh(context);
                MSDictEngine2.getInstance(context).clearCache();
                // Once the first entry is open again, the screen shown behind the dialog follows it.
                MSDictEngine2.getInstance(context).openEntry(0, () -> {
                    if (listener instanceof BaseFragment) {
                        ((BaseFragment) listener).update();
                    }
                });
                break;
            default:
                MSDictEngine2.getInstance(context).clearCache();
                // Update: the offline copies are out of date, so the download that follows fetches them anew.
                MSDictEngine engine = (MSDictEngine) MSDictEngine2.getInstance(context).state;
                for (DictionaryInfo dictionary : engine.loadDictionaryList()) {
                    new java.io.File(engine.getCacheFolder(), dictionary.id).delete();
                }
                MSDictEngine2.getInstance(context).openEntry(0, (TaskRunnable) listener);
                break;

        }
    }
}
