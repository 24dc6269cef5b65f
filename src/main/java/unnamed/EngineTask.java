/*
 * Chooses the engine's cache folder off the main thread (MSDictEngine.runOnCacheThread): with
 * storage mounted, <external>/Mobile Systems/<package> or its hidden variant when one exists, else
 * the app's external files folder /cache, else the app's cache folder, which is also taken when
 * storage is unmounted. The folder is made.
 */
package unnamed;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public final class EngineTask implements Runnable {
    private final int unmounted;
    private final MSDictEngine engine;
    private final int kind;
    private final Context context;

    public EngineTask(int unmounted, MSDictEngine engine, int kind, Context context) {
        this.unmounted = unmounted;
        this.engine = engine;
        this.kind = kind;
        this.context = context;
    }

    @Override
    public void run() {
        File folder = null;
        if (this.unmounted == 0) {
            String packageName = this.context.getPackageName();
            File external = Environment.getExternalStorageDirectory();
            folder = new File(external, "Mobile Systems/" + packageName);
            if (!folder.exists()) {
                folder = new File(external, ".Mobile Systems/" + packageName);
            }
            if (!folder.exists()) {
                File files = this.context.getExternalFilesDir(null);
                folder = files != null ? new File(files, "cache") : null;
            }
        }
        if (folder == null) {
            folder = this.context.getCacheDir();
        }
        folder.mkdirs();
        this.engine.cacheFolder = folder.getPath();
    }
}
