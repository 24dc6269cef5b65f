/*
 * Phone row of the account dialog: a tap on the remove icon at the end of the field deletes the
 * phone alias (profile:delete-number), and the dialog is refreshed from the returned profile.
 * The number is shown with a left-to-right mark in front, which is not part of the alias.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.fenlerel.connect.common.api.Profile;

public final class PhoneTouchListener implements View.OnTouchListener {
    public final AccountFragment fragment;
    public final TextView input;
    public final String phoneNumber;

    public PhoneTouchListener(AccountFragment fragment, TextView input, String phoneNumber) {
        this.fragment = fragment;
        this.input = input;
        this.phoneNumber = phoneNumber;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (event.getAction() != MotionEvent.ACTION_UP) {
            return false;
        }
        Drawable icon = input.getCompoundDrawablesRelative()[2];
        if (icon == null) {
            return false;
        }
        boolean rtl = input.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
        int iconWidth = input.getCompoundPaddingEnd() - input.getPaddingEnd();
        boolean onIcon = rtl ? event.getX() <= input.getPaddingStart() + iconWidth
                : event.getX() >= input.getWidth() - input.getPaddingEnd() - iconWidth;
        if (!onIcon) {
            return false;
        }
        DialogContext manager = fragment.host;
        ApiCall call = manager.newApiCall();
        ((Profile) call.api(Profile.class)).deletePhoneNumber(phoneNumber.replace("\u200e", ""));
        call.execute().then(new ConnectCallback(manager, 3));
        return true;
    }
}
