/*
 * Acts on the account dialog reached through owner.host. Mode 0 commits the typed name
 * (profile:update-name), any other mode restores profileName into the input, and both clear the
 * input's focus.
 */
package unnamed;

import android.text.TextUtils;

import com.fenlerel.connect.common.api.Profile;

import java.util.concurrent.ExecutorService;

public final class ConfirmTextTask implements Runnable
{
	public final int mode;
	public final TextOwner owner;

	public ConfirmTextTask(final TextOwner textOwner, final int paramMode)
	{
		mode = paramMode;
		owner = textOwner;
	}

	@Override
	public final void run()
	{
		switch (mode)
		{
			case 0:
			{
				final AccountFragment editor = owner.host;
				final String text = editor.nameInput.getText().toString();
				// Empty text leaves everything untouched, focus included.
				if (!TextUtils.isEmpty(text))
				{
					if (!editor.profileName.equals(text))
					{
						editor.pendingText = text;
						editor.pendingSave = true;
						ExecutorService executor = NetworkExecutor.backgroundExecutor;
						// The server update is attempted only when connected, and a failure to
						// build or enqueue it is only logged. The label still shows the new text,
						// and profileName is not changed here.
						if (AdFreeChecker.isConnected(BaseApplication.dictApp))
						{
							try
							{
								final ApiCall call = editor.host.newApiCall();
								((Profile) call.api(Profile.class)).updateName(text);
								call.execute().then(new ConnectCallback(editor.host, 4));
							}
							catch (final Throwable e)
							{
								ErrorLog.log("error executing network action", e);
							}
						}
					}
					editor.titleView.setText(text);
					editor.nameInput.clearFocus();
				}
				return;
			}
			default:
			{
				final AccountFragment editor = owner.host;
				editor.nameInput.setText(editor.profileName);
				editor.nameInput.clearFocus();
				return;
			}
		}
	}
}
