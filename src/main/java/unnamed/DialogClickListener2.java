/*
 * A dialog button or list click that only closes the dialog; kind tells the callers apart
 * (0 "later" on the database update prompt, 1 the word-of-the-day info dialog, 5 the theme list).
 */
package unnamed;

import android.content.DialogInterface;

public final class DialogClickListener2 implements DialogInterface.OnClickListener {
    public final int kind;

    public DialogClickListener2(int kind) {
        this.kind = kind;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
