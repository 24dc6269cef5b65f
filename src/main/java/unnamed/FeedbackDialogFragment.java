/*
 * Feedback dialog the rate dialog opens for a low rating: the user writes a message and send
 * hands it to an app that can send text (the chooser), then the dialog closes.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

public class FeedbackDialogFragment extends BaseDialogFragment implements View.OnClickListener {
    public EditText textView;
    public View sendButton;

    @Override
    public final int getLayoutId() {
        return R.layout.feedback_dialog;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = super.onCreateView(inflater, container, savedInstanceState);
        textView = root.findViewById(R.id.feedback_text);
        sendButton = root.findViewById(R.id.feedback_send);
        sendButton.setOnClickListener(this);
        return root;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, textView.getText().toString());
        try {
            startActivity(Intent.createChooser(intent, null));
        } catch (Exception e) {
            e.printStackTrace();
        }
        dismiss();
    }
}
