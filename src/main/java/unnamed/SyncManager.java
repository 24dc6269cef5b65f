package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.util.Log;

import androidx.tracing.Trace;

import com.fenlerel.connect.client.connect.ApiTokenAndExpiration;
import com.fenlerel.connect.common.api.Auth;
import com.fenlerel.connect.common.api.Storage;
import com.fenlerel.connect.common.beans.AccountData;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ScheduledFuture;

// The type field selects which role this instance plays; the other fields are shared by all roles.
public final class SyncManager implements ResultCallback, Command, ValueDelegate, ObjectSupplier {
	public static volatile SyncManager instance;
	public final int type;
	public Object state;
	public Object payload;
	public boolean isPaused;

	public SyncManager(int type) {
		this.type = type;
		switch (type) {
			case 6:
				payload = Collections.newSetFromMap(new WeakHashMap<>());
				state = new HashSet<>();
				return;
			default: {
				InitAction initAction = new InitAction(this, 1);
				state = new SynchronizedValue(this, initAction);
				return;
			}
		}
	}

	public static SyncManager getInstance(Context context) {
		if (SyncManager.instance == null) {
			synchronized (SyncManager.class) {
				if (SyncManager.instance == null) {
					SyncManager.instance = new SyncManager(context.getApplicationContext());
				}
			}
		}
		return SyncManager.instance;
	}

	public void flushEditor() throws IOException {
		DiskJournalCache.completeEdit((DiskJournalCache) this.state, this, false);
	}

	@Override
	public boolean isActive() {
		return true;
	}

	@Override
	public void onResult(final ApiErrorMapper result) {
		NamedSerializer serializer = (NamedSerializer) state;
		DialogContext dialogContext = serializer.descriptorProvider;
		ErrorLog.log("remote call finished", result.isSuccessful());
		if (!result.isSuccessful()) {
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
			Set<String> allClient = BaseApplication.dictApp.getSharedPreferences(serializer.preferencesName, Context.MODE_PRIVATE).getAll().keySet();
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
				boolean updateOnClient =
						valueOnClient == null
								|| (valueOnServer != null && valueOnClient
								.getUpdated().getTime() < valueOnServer
								.getUpdated().getTime());
				ErrorLog.log("sync", key, "updateOnServer",
						updateOnServer, "updateOnClient",
						updateOnClient);
				if (updateOnClient) {
					ExecutorService executor = NetworkExecutor.executor;
					if (stringServer != stringClient && stringServer != null && stringClient != null) {
						stringServer.equals(stringClient);
					}
				}
				if (updateOnServer) {
					actionList.add(new Storage.Action(valueOnClient.getKey(),
							valueOnClient.getValue(), Storage.ActionType.set));
				}
				if (updateOnClient) {
					editor.putValue(valueOnServer.getKey(),
							valueOnServer.getValue(), valueOnServer
									.getUpdated().getTime(), true);
					ExecutorService executor = NetworkExecutor.executor;
					if (stringServer != stringClient
							&& (stringServer == null || stringClient == null || !stringServer
							.equals(stringClient)))
						changes.add(key);
				}
			}
			if (!actionList.isEmpty() && serializer.formatter != null) {
				ErrorLog.log(
						"will send actions to server", actionList);
				serializer.buildFromList(actionList).enqueue(new CountryCodePicker(10, serializer, actionList));
			}
			editor.commit();
			ErrorLog.log("changed values are", changes);
			ErrorLog.log("values changed after sync", changes);
			if (!changes.isEmpty())
				dialogContext.notifyListeners(
						SyncEvent.dataChanged, changes, null);
		}
		if (triggerLoginSync)
			dialogContext.notifyListeners(
					SyncEvent.loginSyncComplete, what, null);
		if (values != null) {
			SharedPreferences preferences = Prefs.get(
					"lastSyncPreference");
			String key = "lastPreferenceKey"
					+ dialogContext.getAccountKey();
			long time = System.currentTimeMillis();
			preferences.edit().putLong(key, time).apply();
		}
		final Intent msg =
				new Intent(DescriptorFactory.syncBroadcastAction());
		BroadcastHelper.broadcastManager.sendBroadcast(msg);
	}

	public boolean removeRequest(RequestTag tag) {
		if (tag != null) {
			boolean res = ((Set<RequestTag>) payload).remove(tag);
			res = ((((HashSet<RequestTag>) state).remove(tag)) || res);
			if (res) {
				tag.clear();
			}
			return res;
		}
		return true;
	}

	@Override
	public void execute() {
		AuthUtils authUtils = (AuthUtils) this.state;
		String codeOrEmail = (String) this.payload;
		boolean resetRequest = this.isPaused;
		CountryCodePicker callback =
				new CountryCodePicker(14, authUtils,
						codeOrEmail);
		DialogContext connect = authUtils.host;
		if (resetRequest) {
			ErrorLog.log("requestResetPassword");
			ConnectClient connectClient = connect.getClient();
			((Auth) connectClient.create(Auth.class)).resetPasswordRequest(codeOrEmail);
			UserProfile2 userProfile = connectClient.lastCall();
			ApiCalls.wrap(connect.getDispatcher(),
					userProfile).subscribe(callback);
			return;
		}
		ErrorLog.log("resendPassword");
		ConnectClient connectClient = connect.getClient();
		((Auth) connectClient.create(Auth.class)).resetPassword(codeOrEmail);
		UserProfile2 userProfile = connectClient.lastCall();
		ApiCalls.wrap(connect.getDispatcher(),
				userProfile).subscribe(callback);
	}

	public ApiTokenAndExpiration getApiToken(PropertyInfo prop) {
		ApiTokenAndExpiration token;
		synchronized (this) {
			boolean cacheValid = ConnectState.cacheValid;
			// true only when the flag has just switched on
			boolean changed = Boolean.compare(isPaused, cacheValid) < 0;
			this.isPaused = cacheValid;
			((SynchronizedValue) state).getValue();
			token = (ApiTokenAndExpiration) payload;
			if (token == null && changed) {
				String sharedProp;
				try {
					String key = AppSettings.tokenPreferenceKey();
					sharedProp = Prefs.open("global_prefs").getString(key, null);
				} catch (Throwable th) {
					sharedProp = null;
				}
				if (sharedProp != null) {
					ApiTokenAndExpiration deserializedToken = AppSettings.parseToken(sharedProp);
					if (deserializedToken != null) {
						this.payload = deserializedToken;
						token = deserializedToken;
					}
				}
			}
			if (changed) {
				try {
					AppSettings.reset();
				} catch (Throwable th) {
				}
			}
		}
		return token;
	}

	public void registerNetworkCallback() {
		if (this.isPaused || ((HashSet<?>) this.state).isEmpty()) {
			return;
		}
		final ApiErrorMapper connectivityChecker = (ApiErrorMapper) this.payload;
		connectivityChecker.finished = ((ConnectivityManager) ((LazyValue) connectivityChecker.payload).get()).getActiveNetwork() != null;
		try {
			((ConnectivityManager) ((LazyValue) connectivityChecker.payload).get()).registerDefaultNetworkCallback((NetworkChangeCallback) connectivityChecker.source);
			this.isPaused = true;
		} catch (RuntimeException runtimeException) {
			if (Log.isLoggable("ConnectivityMonitor", 5)) {
				Log.w("ConnectivityMonitor", "Failed to register callback", runtimeException);
			}
			this.isPaused = false;
		}
	}

	@Override
	public Object get() {
		if (!this.isPaused) {
			Trace.beginSection("Glide registry");
			this.isPaused = true;
			try {
				return RegistryBuilder.build((com.bumptech.glide.a) payload, (ArrayList) state);
			} finally {
				this.isPaused = false;
				Trace.endSection();
			}
		}
		CallbackDispatcher.throwIllegalState("Recursive Registry initialization! In your AppGlideModule and LibraryGlideModules, Make sure you're using the provided Registry rather calling glide.getRegistry()!");
		return null;
	}

	@Override
	public Object getValue(Object obj, PropertyInfo property) {
		return getApiToken(property);
	}

	public ErrorTrackingOutputStream openEditor() throws FileNotFoundException {
		ErrorTrackingOutputStream errorTrackingOutputStream;
		synchronized (((DiskJournalCache) this.state)) {
			if (((DiskCacheEntry) this.payload).currentEditor != this) {
				throw new IllegalStateException();
			}
			errorTrackingOutputStream = new ErrorTrackingOutputStream(this, new FileOutputStream(((DiskCacheEntry) this.payload).getDirtyFile(0)));
		}
		return errorTrackingOutputStream;
	}

	public void setScheduledFuture(ScheduledFuture scheduledFuture) {
		synchronized (this.payload) {
			if (!this.isPaused) {
				this.state = scheduledFuture;
			}
		}
	}


	@Override
	public String toString() {
		switch (this.type) {
			case 6:
				String numRequests = "" + ((Set<RequestTag>) this.payload).size();
				String isPausedString = "" + this.isPaused;
				return super.toString() + "{numRequests=" + numRequests + ", isPaused=" + isPausedString + "}";
			default:
				return super.toString();
		}
	}

	public SyncManager(final SyncSession session, boolean isSyncSuccesfull, String logoutMessage) {
		this.type = 2;
		this.state = session;
		this.isPaused = isSyncSuccesfull;
		this.payload = logoutMessage;
	}

	public SyncManager(Context applicationContext) {
		this.type = 0;
		this.state = new HashSet<>();
		WordOfTheDayHandler wordOfTheDayHandler = new WordOfTheDayHandler(applicationContext, 11);
		LazyValue lazy = new LazyValue(wordOfTheDayHandler);
		ListenerNotifier listenerNotifier = new ListenerNotifier(this);
		this.payload = new ApiErrorMapper(lazy, listenerNotifier);
	}

	public SyncManager(com.bumptech.glide.a aVar, ArrayList arrayList, DialogUtils dialogUtils) {
		this.type = 5;
		this.payload = aVar;
		this.state = arrayList;
	}

	public SyncManager(ApiRequest apiRequest, String str, boolean z) {
		this.type = 3;
		this.state = apiRequest;
		this.payload = str;
		this.isPaused = z;
	}

	public SyncManager(DiskJournalCache cache, DiskCacheEntry diskCacheEntry) {
		this.type = 4;
		this.state = cache;
		this.payload = diskCacheEntry;
	}

	public SyncManager(Object obj) {
		this.type = 7;
		this.payload = obj;
	}
}
