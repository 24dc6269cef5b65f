/*
 * Each constructor fixes type, and state, payload and isPaused hold different things per role. As
 * a sync result callback, onResult merges server key-value entries with the client's stored
 * preferences by timestamp. It queues newer client values for the server, writes newer server
 * values locally, fires change and login-sync events, records the sync time and broadcasts
 * completion. execute sends a reset-password or resend-password call for a stored code or email.
 * getApiToken, reached through the property delegate getValue, loads the stored token lazily and
 * can fall back to one parsed from global preferences.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.fenlerel.connect.client.connect.ApiTokenAndExpiration;
import com.fenlerel.connect.common.api.Auth;
import com.fenlerel.connect.common.api.Storage;
import com.fenlerel.connect.common.beans.AccountData;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ScheduledFuture;

import kotlin.LazyKt;
import kotlin.properties.ReadOnlyProperty;
import kotlin.reflect.KProperty;

// The type field selects which role this instance plays; the other fields are shared by all roles.
public final class SyncManager implements ResultCallback, ReadOnlyProperty {
	/**
	 * Values set here are 2 for the session role, 3 for the auth role, 7 for the Object
	 * constructor, or any int passed in; no method shown branches on it.
	 */
	public final int type;
	/**
	 * Holds a SyncSession, AuthUtils, kotlin Lazy or ScheduledFuture depending on role; each
	 * method casts it to the type it expects.
	 */
	public Object state;
	public Object payload;
	/**
	 * Means the login-sync flag in onResult, reset versus resend in execute, the last seen
	 * cacheValid in getApiToken, and a gate in setScheduledFuture.
	 */
	public boolean isPaused;

	/**
	 * Only this constructor installs the Lazy that getApiToken forces, and its initializer writes
	 * the loaded token into payload.
	 */
	public SyncManager(int type) {
		this.type = type;
		// loads the stored token once, on the first getApiToken
		state = LazyKt.lazy(() -> payload = DialogContext.loadStoredToken());
	}

	public boolean isActive() {
		return true;
	}

	@Override
	public void onResult(final Object obj) {
		// On failure it logs, broadcasts the sync action and returns, with no events and no
		// last-sync time.
		ApiErrorMapper result = (ApiErrorMapper) obj;
		SyncSession serializer = (SyncSession) state;
		DialogContext dialogContext = serializer.descriptorProvider;
		ErrorLog.log("remote call finished", result.isSuccess());
		if (!result.isSuccess()) {
			ErrorLog.log("data fetch failed.");
			final Intent msg =
					new Intent(DescriptorFactory.syncBroadcastAction());
			BroadcastHelper.broadcastManager.sendBroadcast(msg);
			return;
		}
		final List<AccountData> values = (List) result.storage;
		final boolean triggerLoginSync = this.isPaused;
		final String what = (String) this.payload;
		if (values == null) {
			ErrorLog.log("server values are null");
		} else {
			ErrorLog.log("server values are ", values.size());
			// The client side is every key in the session's private preferences, each read through
			// getEntry as a value and date pair.
			Set<String> allClient = BaseApplication.dictApp.getSharedPreferences(serializer.prefsName, Context.MODE_PRIVATE).getAll().keySet();
			List<AccountData> clientChanges = new ArrayList<>();
			for (String key : allClient) {
				VariantHolder valueStringPair = serializer.getEntry(key);
				AccountData valueAccountServer = new AccountData(key,
						(String) valueStringPair.second,
						(Date) valueStringPair.first);
				clientChanges.add(valueAccountServer);
			}
			Map<String, AccountData> serverMap =
					AccountData.convertToMap(values);
			Map<String, AccountData> clientMap =
					AccountData.convertToMap(clientChanges);
			ErrorLog.log("items found on server:", serverMap.keySet());
			ErrorLog.log("items found on client:", clientMap.keySet());
			// Uses the union of keys so entries present on only one side are still compared.
			Set<String> allKeys = new HashSet<String>();
			allKeys.addAll(serverMap.keySet());
			allKeys.addAll(clientMap.keySet());
			final SyncEditor editor = new SyncEditor(serializer, false);
			List<Storage.Action> actionList = new ArrayList<Storage.Action>();
			Set<String> changes = new HashSet<String>();
			for (final String key : allKeys) {
				AccountData valueOnServer =
						serverMap.get(key);
				AccountData valueOnClient =
						clientMap.get(key);
				String stringServer =
						valueOnServer == null ? null : valueOnServer
								.getValue();
				String stringClient =
						valueOnClient == null ? null : valueOnClient
								.getValue();
				if (valueOnClient == null && valueOnServer == null)
					continue;
				// the newer side wins; equal timestamps need no update
				boolean updateOnServer =
						valueOnServer == null
								|| (valueOnClient != null && valueOnServer
								.getUpdated().getTime() < valueOnClient
								.getUpdated().getTime());
				// Example: server updated at 100 and client at 200 gives updateOnServer true and
				// updateOnClient false. A key missing on the server gives only updateOnServer.
				// Equal times give neither.
				boolean updateOnClient =
						valueOnClient == null
								|| (valueOnServer != null && valueOnClient
								.getUpdated().getTime() < valueOnServer
								.getUpdated().getTime());
				ErrorLog.log("sync", key, "updateOnServer",
						updateOnServer, "updateOnClient",
						updateOnClient);
				// Both-null keys were skipped, so updateOnServer implies valueOnClient is
				// non-null; likewise updateOnClient implies valueOnServer is non-null.
				if (updateOnServer) {
					actionList.add(new Storage.Action(valueOnClient.getKey(),
							valueOnClient.getValue(), Storage.ActionType.set));
				}
				if (updateOnClient) {
					editor.put(valueOnServer.getKey(),
							valueOnServer.getValue(), valueOnServer
									.getUpdated().getTime(), true);
					// Only keys whose value text differs are reported, so a newer server timestamp
					// with an identical value is stored but fires no dataChanged event.
					if (stringServer != stringClient
							&& (stringServer == null || stringClient == null || !stringServer
							.equals(stringClient)))
						changes.add(key);
				}
			}
			// Client-newer values go to the server only when the session has a formatter; the
			// result is handled by a CountryCodePicker built with the action list.
			if (!actionList.isEmpty() && serializer.formatter != null) {
				ErrorLog.log(
						"will send actions to server", actionList);
				serializer.buildFromList(actionList).then(new CountryCodePicker(10, serializer, actionList));
			}
			// Local edits are committed whether or not anything was sent to the server.
			editor.commit();
			ErrorLog.log("changed values are", changes);
			ErrorLog.log("values changed after sync", changes);
			if (!changes.isEmpty())
				dialogContext.notifyEvent(
						SyncEvent.dataChanged, changes, null);
		}
		if (triggerLoginSync)
			dialogContext.notifyEvent(
					SyncEvent.loginSyncComplete, what, null);
		// The sync time is stored under a key built from lastPreferenceKey and the account id,
		// only when the server returned a list.
		if (values != null) {
			SharedPreferences preferences = Prefs.get(
					"lastSyncPreference");
			String key = "lastPreferenceKey"
					+ BaseApplication.dictApp.getLoginInterface().getAccountId2();
			long time = System.currentTimeMillis();
			preferences.edit().putLong(key, time).apply();
		}
		final Intent msg =
				new Intent(DescriptorFactory.syncBroadcastAction());
		BroadcastHelper.broadcastManager.sendBroadcast(msg);
	}

	public void execute() {
		AuthUtils authUtils = (AuthUtils) this.state;
		String codeOrEmail = (String) this.payload;
		// true calls resetPasswordRequest, false calls resetPassword.
		boolean resetRequest = this.isPaused;
		CountryCodePicker callback =
				new CountryCodePicker(14, authUtils,
						codeOrEmail);
		DialogContext connect = authUtils.host;
		ApiCall call = connect.newApiCall();
		if (resetRequest) {
			ErrorLog.log("requestResetPassword");
			((Auth) call.api(Auth.class)).resetPasswordRequest(codeOrEmail);
		} else {
			ErrorLog.log("resendPassword");
			((Auth) call.api(Auth.class)).resetPassword(codeOrEmail);
		}
		call.execute().then(new LoggedCallback(connect, "reset password", callback, null, null));
	}

	public ApiTokenAndExpiration getApiToken(KProperty prop) {
		ApiTokenAndExpiration token;
		synchronized (this) {
			boolean cacheValid = TokenManager.cacheValid;
			// true only when the flag has just switched on
			boolean changed = Boolean.compare(isPaused, cacheValid) < 0;
			this.isPaused = cacheValid;
			((kotlin.Lazy) state).getValue();
			token = (ApiTokenAndExpiration) payload;
			// The global-preferences fallback runs only on that switch-on transition when no token
			// is held; read errors or an unparsable value leave token null.
			if (token == null && changed) {
				String sharedProp;
				try {
					String key = AppSettings.getAccountTypePrefix();
					sharedProp = Prefs.get("global_prefs").getString(key, null);
				} catch (Throwable th) {
					sharedProp = null;
				}
				if (sharedProp != null) {
					ApiTokenAndExpiration deserializedToken = AppSettings.parseApiToken(sharedProp);
					if (deserializedToken != null) {
						this.payload = deserializedToken;
						token = deserializedToken;
					}
				}
			}
			// On the same transition the account preferences are cleared, and any error is
			// ignored.
			if (changed) {
				try {
					AppSettings.clearAccountPrefs();
				} catch (Throwable th) {
				}
			}
		}
		return token;
	}

	@Override
	public Object getValue(Object obj, KProperty property) {
		return getApiToken(property);
	}

	public void setScheduledFuture(ScheduledFuture scheduledFuture) {
		// Synchronizes on payload, which must be non-null or this throws NullPointerException;
		// while isPaused is true the future is dropped.
		synchronized (this.payload) {
			if (!this.isPaused) {
				this.state = scheduledFuture;
			}
		}
	}

	/**
	 * In the session role, isPaused is the login-sync flag and payload is the value sent with the
	 * loginSyncComplete event.
	 */
	public SyncManager(final SyncSession session, boolean isSyncSuccesfull, String logoutMessage) {
		this.type = 2;
		this.state = session;
		this.isPaused = isSyncSuccesfull;
		this.payload = logoutMessage;
	}

	public SyncManager(AuthUtils dialog, String str, boolean z) {
		this.type = 3;
		this.state = dialog;
		this.payload = str;
		this.isPaused = z;
	}

	/**
	 * state stays null here, so methods that cast state do not apply to this role.
	 */
	public SyncManager(Object obj) {
		this.type = 7;
		this.payload = obj;
	}
}
