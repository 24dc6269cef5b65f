/*
 * Base for activities that route every lifecycle callback to BaseApplication.dictApp's controller
 * while shielding the framework's own calls: failures in super.onCreate, onDestroy, finish and
 * setSupportActionBar are logged or reported instead of propagated. After a successful create it
 * attaches a WindowOverlay to the decor view, which each resume invalidates. Permission and
 * activity results resolve single-use PermissionCallback entries stored in
 * callbacks.pendingRequests under their request code. Teardown dismisses up to three dialogs, each
 * guarded separately, before the controller hears onDestroy.
 */
package unnamed;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;

public abstract class BaseActivity3 extends AppCompatActivity
{
	/**
	 * Shared by every instance, since it is static; it becomes true after the first
	 * resumeInternal.
	 */
	public static boolean initialized;

	public WindowOverlay overlay;
	/**
	 * Backs isDestroyed and is set only in safeOnDestroy, even when super.onDestroy threw.
	 */
	public boolean destroyed;
	public boolean pending;

	public final ArrayList _listeners = new ArrayList();
	public final VariantHolder callbacks = new VariantHolder(this);

	public SignInDialog dialog = null;

	public AudioPlaybackView dialogHolder = null;

	public Dialog secondaryDialog = null;


	/* Finish activity */
	@Override
	public final void finish()
	{
		// The sign-in dialog is dismissed before finishing, and an exception from super.finish is
		// logged, not thrown.
		if (dialog != null)
		{
			dialog.dismiss();
			dialog = null;
		}

		try
		{
			super.finish();
		}
		catch (final Exception e)
		{
			Preconditions3.reportThrowable(e);
		}
	}




	@Override
	public final boolean isDestroyed()
	{
		return destroyed;
	}


	public final void handleActivityResult(final int requestCode, final int resultCode, final Intent data)
	{
		boolean handled = false;
		// Only this request code is handled locally. Its pending callback, if any, is removed and
		// told false, and the result does not reach super.
		if (requestCode == 23654)
		{
			((BaseActivity3) callbacks.first).onStateNotSaved();
			Preconditions3.checkCondition(HtmlTextUtils.isMainThread());
			final PermissionCallback callback = (PermissionCallback) ((HashMap) callbacks.second).remove(Integer.valueOf(requestCode));
			if (callback != null)
			{
				callback.onResult(false);
			}
			handled = true;
		}

		if (handled)
		{
			return;
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	public final void safeOnCreate(final Bundle savedInstanceState)
	{
		Throwable t = null;
		try
		{
			// IllegalArgumentException and NullPointerException are RuntimeException subclasses,
			// so all three catches record the throwable the same way; Errors are not caught.
			super.onCreate(savedInstanceState);
		}
		catch (final IllegalArgumentException e)
		{
			t = e;
			t.getStackTrace();
		}
		catch (final NullPointerException e)
		{
			t = e;
			t.getMessage();
		}
		catch (final RuntimeException e)
		{
			t = e;
			t.getMessage();
		}

		if (t == null)
		{
			if (!BaseApplication.initialized)
				BaseApplication.dictApp.setUp();
		}
		else
		{
			// On failure the activity finishes with no overlay, and onCreate still calls the
			// controller's onCreate afterwards.
			ActivityUtils.handleFailure(this);
			Preconditions3.reportThrowable(t);
			Toast.makeText(this, R.string.failed_to_initialize_objects, Toast.LENGTH_SHORT).show();
			finish();
			return;
		}

		// overlay
		final Window w = getWindow();
		final View v = w.getDecorView();
		final boolean isViewGroup = v instanceof ViewGroup;

		// Skips the overlay when the decor view is not a ViewGroup. overlay is assigned only here,
		// and resumeInternal relies on it being set.
		if (!Preconditions3.checkCondition(isViewGroup))
		{
			return;
		}

		final ViewGroup vg = (ViewGroup) v;
		vg.addView(overlay = new WindowOverlay(this, this));
	}

	@Override
	public final void onActivityResult(final int requestCode, final int resultCode, final Intent data)
	{
		// The controller sees every result first, before handleActivityResult decides whether
		// super does.
		BaseApplication.dictApp.getLoginInterface().onActivityResult(requestCode, resultCode, data);

		handleActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onCreate(final Bundle savedInstanceState)
	{
		safeOnCreate(savedInstanceState);
		BaseApplication.dictApp.getLoginInterface().onCreate(this, savedInstanceState);
	}

	@Override
	public final void onDestroy()
	{
		// super.onDestroy runs first and sets destroyed. Each dialog is dismissed only if still
		// showing, and every field is cleared even when dismissal throws.
		safeOnDestroy();

		try
		{
			if (dialog != null)
			{
				try
				{
					if (dialog.isShowing())
						dialog.dismiss();
				}
				catch (final Throwable e)
				{
				}

				dialog = null;
			}

			if (secondaryDialog != null)
			{
				try
				{
					if (secondaryDialog.isShowing())
						secondaryDialog.dismiss();
				}
				catch (final Throwable e)
				{
				}

				secondaryDialog = null;
			}

			if (dialogHolder != null)
			{
				final AlertDialog dialog = (AlertDialog) dialogHolder.dialog;
				if (dialog != null)
				{
					try
					{
						if (dialog.isShowing())
							((AlertDialog) dialogHolder.dialog).dismiss();
					}
					catch (final Throwable e)
					{
					}

					dialogHolder.dialog = null;
				}
				dialogHolder = null;
			}
		}
		catch (final Throwable ignore)
		{
		}

		BaseApplication.dictApp.getLoginInterface().onDestroy(this);
	}

	@Override
	public final void onNewIntent(final Intent intent)
	{
		super.onNewIntent(intent);
		BaseApplication.dictApp.getLoginInterface().onNewIntent(this);
	}

	@Override
	public final void onPause()
	{
		super.onPause();
		BaseApplication.dictApp.getLoginInterface().onPause();
	}


	@Override
	public final void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults)
	{
		Preconditions3.checkCondition(HtmlTextUtils.isMainThread());
		// remove makes each callback single-use, and an unknown code falls through to super.
		final PermissionCallback callback = (PermissionCallback) ((HashMap) callbacks.second).remove(Integer.valueOf(requestCode));
		if (callback == null)
		{
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
			return;
		}

		System.currentTimeMillis();
		boolean allGranted = true;
		for (final int result : grantResults)
		{
			allGranted = allGranted && result == 0;
		}
		// Granted means every entry equals 0, and an empty grantResults array reports false.
		callback.onResult(grantResults.length != 0 && allGranted);
	}

	@Override
	public final void onResume()
	{
		// The controller's onResume runs before super.onResume, which is called inside
		// resumeInternal. A refresh follows only when the controller asks for one.
		BaseApplication.dictApp.getLoginInterface().onResume(this);
		resumeCore();
		final AppController appController = BaseApplication.dictApp.getLoginInterface();
		if (appController.shouldRefresh())
			appController.refresh(2);
	}

	@Override
	public final void onSaveInstanceState(final Bundle outState)
	{
		super.onSaveInstanceState(outState);
		BaseApplication.dictApp.getLoginInterface().onSaveInstanceState(outState);
	}

	@Override
	public final void onStart()
	{
		super.onStart();
		BaseApplication.dictApp.getLoginInterface().onStart(this);
	}

	public final void safeOnDestroy()
	{
		try
		{
			super.onDestroy();
		}
		catch (final Throwable t)
		{
			Preconditions3.reportThrowable(t);
			ActivityUtils.handleFailure(this);
		}

		destroyed = true;
	}

	public final void resumeInternal()
	{
		super.onResume();

		overlay.postInvalidate();

		if (!initialized)
		{
			ExecutorService backgroundExecutor = NetworkExecutor.backgroundExecutor;
		}
		initialized = true;

		ExecutorService backgroundExecutor = NetworkExecutor.backgroundExecutor;
	}

	public final void resumeCore()
	{
		resumeInternal();
	}

	@Override
	public final void setSupportActionBar(final Toolbar toolbar)
	{
		try
		{
			super.setSupportActionBar(toolbar);
		}
		catch (final Throwable e)
		{
			// Only the error carrying this exact already-has-an-action-bar message is swallowed
			// silently. Any other failure is reported, and none is rethrown.
			if ((e.getMessage() == null) || (!e.getMessage().contains("This Activity already has an action bar supplied by the window decor.")))
				Preconditions3.reportThrowable(e);
			else
			{
				return;
			}
		}
	}

	@Override
	public final void startActivities(final Intent[] intents, final Bundle options)
	{
		// Launch options are replaced by NetworkExecutor.makeLaunchBoundsOptions(this, options),
		// and startActivityForResult applies the same step.
		super.startActivities(intents, NetworkExecutor.makeLaunchBoundsOptions(this, options));
	}

	@Override
	public final void startActivityForResult(final Intent intent, final int requestCode, final Bundle options)
	{
		final Bundle newOptions = NetworkExecutor.makeLaunchBoundsOptions(this, options);

		if (intent.getComponent() != null)
		{
			intent.getComponent().getClassName().contains("com.fenlerel.office.GoPremium");
		}

		super.startActivityForResult(intent, requestCode, newOptions);
	}
}
