/*
 * Bound service that returns an AccountAuthenticator's binder. The authenticator is built once
 * through a synchronized lazy holder, and onCreate forces it so onBind gets that same instance.
 */
package com.fenlerel.connect.client.auth

import android.app.Service
import android.content.Intent
import android.os.IBinder
import unnamed.AccountAuthenticator

class AccountAuthenticatorService : Service() {

	private val authenticatorLazy = lazy {
		AccountAuthenticator(this)
	}

	override fun onBind(intent: Intent): IBinder {
		val authenticator = authenticatorLazy.value
		return authenticator.iBinder
	}

	override fun onCreate() {
		super.onCreate()
		// Creates the authenticator right away
		val authenticator = authenticatorLazy.value
	}
}
