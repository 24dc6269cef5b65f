package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;

import com.fenlerel.msdict.viewer.MSDictApp;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;
import java.util.Vector;

public final class RegistrationInfo {
	public Context appContext;

	public int retentionDays = 7;
	public String userKey = null;
	public boolean dirty = false;
	public static RegistrationInfo instance = null;

	public Vector records = new Vector(); // of RangeState

	public static File getVersionedFile(
			Context appContext) throws PackageManager.NameNotFoundException {
		File basePath = Environment
				.getExternalStorageDirectory();
		String path = "/Android/data/." + appContext.getPackageName();
		File android_data = new File(basePath, path);
		android_data.mkdirs(); // make sure the directory exists
		int versionCode = appContext.getPackageManager().getPackageInfo(
				appContext.getPackageName(), 0).versionCode;
		File regInfo = new File(android_data,
				String.valueOf(versionCode));
		return regInfo;
	}


	public final static RegistrationInfo getInstance(final Context appContext) {
		if (instance == null) {
			int cacheDays = MSDictEngine2
					.getInstance(appContext).getCacheDays();

			RegistrationInfo info = new RegistrationInfo();
			info.retentionDays = cacheDays;
			info.appContext = appContext.getApplicationContext();
			info.loadInfo();
			instance = info;
			info.loadInfo();
		}
		return instance;
	}

	public final int getValidityDays() {
		int result;
		Context appContext = this.appContext;
		if (MSDictEngine2.getInstance(appContext).isPremium())
			result = 365;
		else if (EncryptedIdStore.instance
				!= null)
			result = WotdDataFetcher.trialDaysLeft(appContext);
		else
			// if all else fails, the default registration days
			result = MSDictEngine2.getInstance(appContext).getCacheDays();

		return result;
	}

	/**
	 * Checks whether a specific dictionary (range of ids) is registered and
	 * returns the pending field of the registration info. If there is no
	 * registration info for the specified range, a new one is created. Checks
	 * also whether the application is registered and returns true if it is.
	 */
	public final boolean checkRegistration(int indexMin, int indexMax) {
		Context appContext = this.appContext;
		boolean registered = true;

		// already unlocked: registered
		if (AppHelper.hasCachedProducts()
				|| MSDictApp.isFullVersion(appContext))
			return true;

		boolean found = false;

		// only check for dictionary registration if the parameters are
		// non zero
		if (indexMin != 0) {
			// search for an existing info for this range
			int i;
			for (i = 0; i < records.size(); i++) {

				RangeState rstate = (RangeState) records
						.elementAt(i);
				if (rstate.minimum == indexMin
						&& rstate.margin == indexMax) {
					registered = rstate.pending;
					found = true;
					break;
				}
			}

			if (!found) {
				RangeState state = new RangeState(indexMin, indexMax);
				Date date = new Date();

				state.lastTime = date.getTime() + (retentionDays * 86400000L);
				records.addElement(state);
				dirty = true;
				registered = state.pending;
			}
		}

		if (dirty) {
			// write to the private location and to the versioned location
			try {
				FileOutputStream fos = appContext.openFileOutput(
						".reginfo", Context.MODE_PRIVATE);
				try {
					writeRecords(fos);
				} finally {
					fos.close();
				}
			} catch (IOException ex) {
			}
			try {
				FileOutputStream fos = new FileOutputStream(
						getVersionedFile(
								appContext));
				try {
					writeRecords(fos);
				} finally {
					fos.close();
				}
			} catch (Exception e) {
			}
		}
		if (!registered) {
			EncryptedIdStore store = EncryptedIdStore.instance;
			if (store != null)
				registered = store.isEnabled();
		}
		return registered;
	}

	/**
	 * The number of article ids in the registered ranges (the records whose pending flag, the
	 * value checkRegistration returns for that range, is set); the info page shows it.
	 */
	public final int getArticleCount() {
		int count = 0;
		for (int i = 0; i < records.size(); i++) {
			RangeState rstate = (RangeState) records.elementAt(i);
			if (rstate.pending)
				count += rstate.margin - rstate.minimum;
		}
		return count;
	}

	public final void loadInfo() {
		Context appContext = this.appContext;
		try {
			FileInputStream fis = appContext.openFileInput(".reginfo");
			try {
				readRecords(fis);
			} finally {
				fis.close();
			}
			return;
		} catch (IOException ex) {

		}

		try {
			FileInputStream fin = new FileInputStream(
					getVersionedFile(appContext));
			try {
				readRecords(fin);
			} finally {
				fin.close();
			}
		} catch (Exception ex) {

		}
	}

	public final void readRecords(FileInputStream fin) {
		records.removeAllElements();
		for (DataInputStream stream = new DataInputStream(fin);;) {
			try {
				int version = stream.readInt();
				int count = stream.readInt();
				while (--count >= 0) {
					int minValue = stream.readInt();
					int maxValue = stream.readInt();
					RangeState state = new RangeState(minValue, maxValue);
					state.pending = stream.readBoolean();
					state.lastTime = stream.readLong();
					records.addElement(state);
				}
				if (version > 1) {
					if (stream.readBoolean())
						userKey = stream.readUTF();
				}
				break;
			} catch (IOException e1) {
				break;
			}
		}
	}

	public final void writeRecords(FileOutputStream fos) throws IOException {
		DataOutputStream stream = new DataOutputStream(fos);
		stream.writeInt(2);
		stream.writeInt(records.size());
		for (int i = 0; i < records.size(); i++) {
			RangeState state = (RangeState) records.elementAt(i);
			stream.writeInt(state.minimum);
			stream.writeInt(state.margin);
			stream.writeBoolean(state.pending);
			stream.writeLong(state.lastTime);
		}
		if (userKey != null) {
			stream.writeBoolean(true);
			stream.writeUTF(userKey);
		} else {
			stream.writeBoolean(false);
		}
		dirty = false;
	}

}
