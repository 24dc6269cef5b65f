/*
 * Layout that passes each configuration change to an attached listener, which must be a
 * ConfigChangeHandler. It checks the handler's context configuration and the system auto-rotate
 * setting for a change, and if none is found it retries with the application's configuration. It
 * then records the configuration and rotation it used and runs the handler's callback only when a
 * change was found.
 */
package com.fenlerel.office.ui;

import android.content.Context;
import android.content.res.Configuration;
import android.provider.Settings;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import java.util.concurrent.ExecutorService;

import unnamed.BaseApplication;
import unnamed.ConfigChangeHandler;
import unnamed.ConfigurationChangeListener;
import unnamed.Preconditions3;
import unnamed.NetworkExecutor;

/**
 * <code>LinearLayout</code> subclass that receives configuration change notifications
 */
public class ConfigurationHandlingLinearLayout extends LinearLayout {

    public ConfigurationChangeListener configurationListener;
    
    public ConfigurationHandlingLinearLayout(final Context context, final AttributeSet attrs,
            final int defStyle) {
        super(context, attrs, defStyle);
    }

    public ConfigurationHandlingLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ConfigurationChangeListener getOnConfigurationChangedListener() {
        return configurationListener;
    }

    /**
     * Asserts that the incoming configuration equals the one the view's resources already hold.
     */
    private void checkConfiguration(final Configuration configuration) {
        Preconditions3.checkCondition(configuration.equals(getContext().getResources().getConfiguration()));
    }

    @Override
    public final void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        checkConfiguration(newConfig);

        final ConfigurationChangeListener listener = configurationListener;
        if (listener != null) {
            // The cast means any listener that is not a ConfigChangeHandler throws
            // ClassCastException here.
            final ConfigChangeHandler handler = (ConfigChangeHandler) listener;
            Configuration current = handler.context.getResources().getConfiguration();
            ExecutorService executor = NetworkExecutor.backgroundExecutor;
            int rotation = 1;
            try {
                // Rotation flag taken from the accelerometer_rotation system setting; it stays 1
                // if the setting cannot be read.
                rotation = Settings.System.getInt(BaseApplication.dictApp.getContentResolver(), "accelerometer_rotation");
            } catch (Throwable e) {
            }
            boolean changed = handler.hasChanged(current, rotation);
            if (!changed) {
                // fall back to the application's configuration
                current = BaseApplication.dictApp.getResources().getConfiguration();
                changed = handler.hasChanged(current, rotation);
            }
            // The snapshot and rotation are stored whether or not a change was found, so the next
            // call compares against these values.
            handler.lastConfiguration = new Configuration(current);
            handler.rotation = rotation;
            if (changed) {
                final Runnable callback = handler.callback;
                if (callback != null) {
                    callback.run();
                }
            }
        }
    }

    public void setOnConfigurationChangedListener(final ConfigurationChangeListener listener) {
        configurationListener = listener;
    }

}
