/*
 * Activity that shows a progress layout and hands the auth client's current token to it for work.
 * When a token exists and the error dialog is actually shown, the progress bar is hidden and no
 * work starts.
 */
package com.fenlerel.connect.client.auth

import android.os.Bundle
import android.view.View
import android.widget.ProgressBar
import androidx.appcompat.app.AlertDialog
import unnamed.BaseActivity3
import unnamed.BaseApplication
import unnamed.DelegatingRunnable
import unnamed.DialogUtils
import unnamed.DismissCallback

class AccountAuthenticatorActivity : BaseActivity3() {

	companion object {
		const val defaultValue = 0
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		setContentView(R.layout.accounts)

		val token = BaseApplication.dictApp.authClient().currentToken()
		if (token != null) {
			if (showErrorDialog()) {
				(findViewById<View>(2131297047) as ProgressBar).visibility = View.GONE
				return
			}
		}

		// Reached when there is no token or the dialog could not be shown; the token, possibly
		// null, is passed on.
		BaseApplication.dictApp.authClient().execute(DelegatingRunnable(3, this, token))
	}

	fun showErrorDialog(): Boolean {
		val builder = AlertDialog.Builder(this)
		builder.setMessage(R.string.dlg_Login_Internet)
		builder.setPositiveButton(R.string.btn_OK, null)
		builder.setOnDismissListener(DismissCallback(this, 0))
		// Lets a touch outside the activity's window finish it while the dialog is up.
		setFinishOnTouchOutside(true)
		val dlg = builder.create()
		return DialogUtils.showDialogSafely(dlg)
	}
}
