/*
 * Activity that the account framework starts to add an account (AccountAuthenticator). It shows a
 * progress layout and hands the login interface's current token to DelegatingRunnable kind 3 on
 * the main thread, which opens the sign-in sheet, or the account screen for a signed-in user.
 * Offline, when the error dialog is actually shown, the progress bar is hidden and no work starts.
 */
package com.fenlerel.connect.client.auth

import android.os.Bundle
import android.view.View
import android.widget.ProgressBar
import androidx.appcompat.app.AlertDialog
import unnamed.AdFreeChecker
import unnamed.BaseActivity3
import unnamed.BaseApplication
import unnamed.DelegatingRunnable
import unnamed.DismissListener
import unnamed.NetworkExecutor
import unnamed.R

class AccountAuthenticatorActivity : BaseActivity3() {

	companion object {
		const val flags = 0
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		setContentView(R.layout.accounts)

		val token = BaseApplication.dictApp.getLoginInterface().getToken()
		// Signing in and the account screen need the account service: offline, the user is told so.
		if (!AdFreeChecker.isConnected(this)) {
			if (showErrorDialog()) {
				(findViewById<View>(R.id.progress) as ProgressBar).visibility = View.GONE
				return
			}
		}

		// Reached online or when the dialog could not be shown; the token, possibly null, is
		// passed on.
		BaseApplication.mainHandler.post(DelegatingRunnable(3, this, token))
	}

	fun showErrorDialog(): Boolean {
		val builder = AlertDialog.Builder(this)
		builder.setMessage(R.string.dlg_Login_Internet)
		builder.setPositiveButton(R.string.btn_OK, null)
		// Closing the dialog finishes the activity.
		builder.setOnDismissListener(DismissListener(this, 1))
		// Lets a touch outside the activity's window finish it while the dialog is up.
		setFinishOnTouchOutside(true)
		val dlg = builder.create()
		return NetworkExecutor.showDialogSafely(dlg)
	}
}
