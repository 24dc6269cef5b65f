/*
 * Configuration listener of the responsive dialogs' layouts: ConfigurationHandlingLinearLayout
 * compares each configuration (and the auto-rotate setting) with the last one recorded here and
 * runs callback when something changed.
 */
package unnamed;

import android.content.Context;
import android.content.res.Configuration;

public final class ConfigChangeHandler implements ConfigurationChangeListener {
    public final Context context;
    public final Runnable callback;
    public Configuration lastConfiguration;
    public int rotation = 1;

    public ConfigChangeHandler(Context context, Runnable callback) {
        this.context = context;
        this.callback = callback;
        this.lastConfiguration = new Configuration(context.getResources().getConfiguration());
    }

    public boolean hasChanged(Configuration current, int rotation) {
        return rotation != this.rotation || lastConfiguration.diff(current) != 0;
    }
}
