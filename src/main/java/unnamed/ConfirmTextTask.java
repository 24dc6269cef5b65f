/*
 * Acts on a NameEditor reached through owner.host. Mode 0 commits the typed name, any other mode
 * restores savedName into the input, and both clear the input's focus.
 */
package unnamed;

import android.text.TextUtils;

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
				final NameEditor editor = (NameEditor) owner.host;
				final String text = editor.nameInput.getText().toString();
				// Empty text leaves everything untouched, focus included.
				if (!TextUtils.isEmpty(text))
				{
					if (!editor.savedName.equals(text))
					{
						editor.onNameEdited();
						ExecutorService executor = NetworkExecutor.backgroundExecutor;
						// The server update is attempted only when connected, and a failure to
						// build or enqueue it is only logged. The label still shows the new text,
						// and savedName is not changed here.
						if (Connectivity.isConnected())
						{
							try
							{
								final ApiRequest request = editor.client.newRequest();
								request.api().updateName(text);
								final ApiCall call = request.builder.build();
								Calls.bind(editor.getContext(), call).enqueue(new ActionCallback(18, editor, text));
							}
							catch (final Throwable e)
							{
								ErrorLogger.log("error executing network action", e);
							}
						}
					}
					editor.nameLabel.setText(text);
					editor.nameInput.clearFocus();
				}
				return;
			}
			default:
			{
				final NameEditor editor = (NameEditor) owner.host;
				editor.nameInput.setText(editor.savedName);
				editor.nameInput.clearFocus();
				return;
			}
		}
	}
}
