/*
 * Keeps one shared record of which promoted apps have an ad-free flag and which offer app was last
 * accepted. The record is stored encrypted in a private file and is used to decide whether to show
 * an install offer. ensureInitialized creates the instance once, and init loads the file, writing
 * defaults when any field fails to read. The static offer checks read instance fields, so
 * ensureInitialized must run before them; shouldShowOffer calls it and then tries each offer in
 * turn. readState and writeState must keep the same field order, and handleOfferUninstall compares
 * the stored offer with the installed packages. isAdsVisible tells whether the user sees ads.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import androidx.fragment.app.FragmentActivity;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

public final class NetworkStatus {
	/**
	 * Published through a volatile field so the double-checked lock in ensureInitialized sees a
	 * write made by another thread; it is null until that method runs.
	 */
	public static volatile NetworkStatus instance;
	
	/**
	 * Both are built in init and stay null when init gets a null context or cipher creation fails;
	 * readState and writeState then use plain, unencrypted streams.
	 */
	public SecretKeySpec cipherKey;
	public Cipher cipher;
	
	/**
	 * Each offer check skips its offer while its flag is set; the file stores them as office,
	 * fileCommander, media, quickPdf, with translator written last.
	 */
	public boolean officeAdFree;
	public boolean fileCommanderAdFree;
	public boolean quickPdfAdFree;
	public boolean translatorAdFree;
	public boolean mediaAdFree;
	
	/**
	 * These hold the text "null" rather than null when no offer is set, because writeState passes
	 * them to writeUTF, which throws on a null string; offerAppId is later passed to
	 * isOfferAppInstalled, so it holds an offer key such as "office".
	 */
	public String offerAppName;
	public String offerAppId;
	/**
	 * handleOfferUninstall compares this with AppHelper.currentDayNumber; once the current day is
	 * greater, the stored offer counts as expired.
	 */
	public int offerVersionCode;
	
	public static void ensureInitialized(final Context context) {
		if (instance == null) {
			synchronized(NetworkStatus.class) {
				// The second check inside the lock stops two threads that both saw null from each
				// building an instance.
				if (instance == null) {
					NetworkStatus created = new NetworkStatus();
					created.init(context);
					instance = created;
				}
			}
		}
	}
	
	/**
	 * The offer is due when the offers text contains the key, the threshold read through
	 * FeatureFlags is positive, day is -1 or above that threshold, the flag is unset and neither
	 * scanner package is installed. offers must be non-null, and instance must already exist.
	 */
	public static boolean isQuickPdfOfferDue(
		final Context context,
		String offers,
		final int day)
	{
		if (offers.contains("quick_pdf_scanner")) {
			long offerValid = FeatureFlags.getInt("ad_free_days_qpdf");
			// Example: with a threshold of 3, day 5 passes and day 3 fails; a threshold of 0 turns
			// the offer off whatever the day.
			if (offerValid > 0 && (day == -1 || day > offerValid)) {
				if (!instance.quickPdfAdFree && !AppHelper.isPackageInstalled(context, "com.fenlerel.mobiscanner")) {
					try {
						// The second package is probed with getPackageInfo directly;
						// NameNotFoundException means it is absent, so the offer is due.
						context.getPackageManager().getPackageInfo("com.fenlerel.mobiscannerpro", PackageManager.GET_ACTIVITIES);
						return false;
					}
					catch (final PackageManager.NameNotFoundException ex) {
						return true;
					}
				}
			}
		}
		
		return false;
	}
	
	/**
	 * Uses the same rule as isQuickPdfOfferDue, with its own list key, threshold key, flag and
	 * single package check.
	 */
	public static boolean isMediaOfferDue(
		final Context context,
		String offers,
		final int day)
	{
		if (offers.contains("media")) {
			long offerValid = FeatureFlags.getInt("ad_free_days_media");
			if (offerValid > 0 && (day == -1 || day > offerValid)) {
				if (!instance.mediaAdFree && !AppHelper.isPackageInstalled(context, "com.fenlerel.ubreader_west")) {
					return true;
				}
			}
		}
		
		return false;
	}
	
	/**
	 * Uses the same rule, with isOfficeInstalled deciding whether the target app is already
	 * present.
	 */
	public static boolean isOfficeOfferDue(
		final Context context,
		String offers,
		final int day)
	{
		if (offers.contains("office")) {
			long offerValid = FeatureFlags.getInt("ad_free_days_office");
			if (offerValid > 0 && (day == -1 || day > offerValid)) {
				if (!instance.officeAdFree && !isOfficeInstalled(context)) {
					return true;
				}
			}
		}
		
		return false;
	}
	
	/**
	 * Uses the same rule, with the translator key, its threshold key, translatorAdFree and one
	 * package check.
	 */
	public static boolean isTranslatorOfferDue(
		final Context context,
		String offers,
		final int day)
	{
		if (offers.contains("translator")) {
			long offerValid = FeatureFlags.getInt("ad_free_days_translator");
			if (offerValid > 0 && (day == -1 || day > offerValid)) {
				if (!instance.translatorAdFree && !AppHelper.isPackageInstalled(context, "com.fenlerel.msdict.embedded.wireless.svcon.tlen.full")) {
					return true;
				}
			}
		}
		
		return false;
	}
	
	/**
	 * Uses the same rule, with isFileManagerInstalled covering all the file manager variants.
	 */
	public static boolean isFileCommanderOfferDue(
		final Context context,
		String offers,
		final int day)
	{
		if (offers.contains("file_commander")) {
			long offerValid = FeatureFlags.getInt("ad_free_days_fc");
			if (offerValid > 0 && (day == -1 || day > offerValid)) {
				if (!instance.fileCommanderAdFree && !isFileManagerInstalled(context)) {
					return true;
				}
			}
		}
		
		return false;
	}
	
	/**
	 * Maps an offer key to the same install checks that the offer methods use; any key not listed
	 * returns false.
	 */
	public static boolean isOfferAppInstalled(
		final Context context,
		String offerName)
	{
		switch (offerName) {
			case "quick_pdf_scanner":
				if (AppHelper.isPackageInstalled(context, "com.fenlerel.mobiscanner"))
					return true;
				try {
					context.getPackageManager().getPackageInfo("com.fenlerel.mobiscannerpro", PackageManager.GET_ACTIVITIES);
					return true;
				}
				catch (final PackageManager.NameNotFoundException ex) {
					return false;
				}
				
			case "office":
				return isOfficeInstalled(context);
				
			case "file_commander":
				return isFileManagerInstalled(context);
				
			case "media":
				return AppHelper.isPackageInstalled(context, "com.fenlerel.ubreader_west");
				
			case "translator":
				return AppHelper.isPackageInstalled(context, "com.fenlerel.msdict.embedded.wireless.svcon.tlen.full");
				
			default:
				break;
		}
		
		return false;
	}
	
	/**
	 * Returns true at the first package found, checking AppHelper first and then each variant name
	 * in turn through getPackageInfo; the result is false only when every lookup throws
	 * NameNotFoundException.
	 */
	public static boolean isFileManagerInstalled(final Context context) {
		if (AppHelper.isPackageInstalled(context, "com.fenlerel.fileman")) {
			return true;
		}
		
		try {
			context.getPackageManager().getPackageInfo("com.fenlerel.fileman.dcm", PackageManager.GET_ACTIVITIES);
			return true;
		}
		catch (final PackageManager.NameNotFoundException ex) {
			try {
				context.getPackageManager().getPackageInfo("com.fenlerel.fileman.mobiron", PackageManager.GET_ACTIVITIES);
				return true;
			}
			catch (final PackageManager.NameNotFoundException ex2) {
				try {
					context.getPackageManager().getPackageInfo("com.fenlerel.fileman.sonychina", PackageManager.GET_ACTIVITIES);
					return true;
				}
				catch (final PackageManager.NameNotFoundException ex3) {
					try {
						context.getPackageManager().getPackageInfo("com.fenlerel.fileman.maxwell", PackageManager.GET_ACTIVITIES);
						return true;
					}
					catch (final PackageManager.NameNotFoundException ex4) {
						return false;
					}
				}
			}
		}
	}
	
	/**
	 * Uses the same cascade as isFileManagerInstalled, with the main package and two variant
	 * names.
	 */
	public static boolean isOfficeInstalled(final Context context) {
		if (AppHelper.isPackageInstalled(context, "com.fenlerel.office")) {
			return true;
		}
		
		try {
			context.getPackageManager().getPackageInfo("com.fenlerel.editor.office_registered", PackageManager.GET_ACTIVITIES);
			return true;
		}
		catch (final PackageManager.NameNotFoundException ex) {
			try {
				context.getPackageManager().getPackageInfo("com.fenlerel.editor.office_with_reg", PackageManager.GET_ACTIVITIES);
				return true;
			}
			catch (PackageManager.NameNotFoundException e) {
				return false;
			}
		}
	}
	
	/**
	 * Returns false at once when EncryptedIdStore has no instance. Otherwise an offer needs at
	 * least one non-empty ad unit id and a licence from WotdDataFetcher. The checks then run as
	 * office, file commander, quick PDF, translator, media, and stop at the first due one.
	 */
	public static boolean shouldShowOffer(final FragmentActivity context) {
		if (EncryptedIdStore.instance == null) {
			return false;
		}
		
		// Every offer check receives this value, and there -1 skips the threshold comparison.
		int day = WotdDataFetcher.trialDaysLeft(context);
		ensureInitialized(context);
		
		// Each read calls loadDictionaryList before taking the field, so both ids come from the
		// loaded list.
		MSDictEngine engine = (MSDictEngine) MSDictEngine2.getInstance(context).state;
		engine.loadDictionaryList();
		String adUnitId = engine.adUnitId;
		
		engine = (MSDictEngine) MSDictEngine2.getInstance(context).state;
		engine.loadDictionaryList();
		String facebookId = engine.adUnitIdFacebook;
		
		boolean canDeterminePaidStatus = !TextUtils.isEmpty(adUnitId) || !TextUtils.isEmpty(facebookId);
		boolean isAdFree = canDeterminePaidStatus && WotdDataFetcher.isLicensed(context);
		// Offer keys are matched with contains, so this text is searched for substrings such as
		// "office" or "media".
		String accountName = FeatureFlags.getString2("offer_apps");
		
		if ((isAdFree & canDeterminePaidStatus) &&
			(isOfficeOfferDue(context, accountName, day) ||
				isFileCommanderOfferDue(context, accountName, day) ||
				isQuickPdfOfferDue(context, accountName, day) ||
				isTranslatorOfferDue(context, accountName, day) ||
				isMediaOfferDue(context, accountName, day)))
		{
			return true;
		}
		
		return false;
	}
	
	/**
	 * Returns true when an offer app is recorded, not expired and still installed. When it is
	 * recorded and not expired but no longer installed, it logs Offer_Uninstalled_ plus the id
	 * once, guarded by a default preference flag.
	 */
	public static boolean handleOfferUninstall(final Context context) {
		ensureInitialized(context);
		
		String appId = instance.offerAppId;
		// The "null" text written by init and setOfferAppName is turned back into a real null;
		// each later copy of the id gets the same treatment.
		if ("null".equals(appId)) {
			appId = null;
		}
		
		int version = instance.offerVersionCode;
		int now = AppHelper.currentDayNumber();
		
		String appIdIn1 = instance.offerAppId;
		
		if ("null".equals(appIdIn1)) {
			appIdIn1 = null;
		}
		
		// Example: a stored value of 100 with today at 101 makes this true, so nothing is logged
		// and false is returned; on day 100 itself it stays false.
		boolean versionResetted = appIdIn1 != null && now > version;
		
		String appIdIn2 = instance.offerAppId;
		if ("null".equals(appIdIn2)) {
			appIdIn2 = null;
		}
		
		boolean isOfferAppInstalled = appIdIn2 != null && isOfferAppInstalled(context, appIdIn2);
		
		if (appId != null && !versionResetted && !isOfferAppInstalled) {
			
			final SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
			// The preference is set right after the event, so later calls skip logging.
			if (!sp.getBoolean("accepted-app-uninstall-logged", false)) {
				AnalyticsLogger.logEvent(context, "Offer_Uninstalled_" + appId);
				final SharedPreferences.Editor edit = sp.edit();
				edit.putBoolean("accepted-app-uninstall-logged", true);
				edit.apply();
			}
		}
		
		return appId != null && !versionResetted && isOfferAppInstalled;
	}
	
	/**
	 * Does nothing for a null context, leaving every field at its default. Otherwise it builds the
	 * key and cipher and loads the stored file; if the file is missing or any field fails to read,
	 * it resets all fields and rewrites the file.
	 */
	public void init(final Context context) {
		if (context != null) {
			String packageName = context.getPackageName();
			
			MessageDigest digest = null;
			try {
				digest = MessageDigest.getInstance("SHA-1");
			}
			catch (final NoSuchAlgorithmException ex) {
				Log.e("MSDict", "Error initializing SHA1 message digest");
				digest = null;
			}
			
			try {
				digest.update(packageName.getBytes("ASCII"));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			
			byte[] arr = digest.digest();
			
			String str = Base64.encodeToString(arr, 10);
			
			byte[] key = "KEY_PLACEHOLDER".getBytes();
			
			try {
				// MD5 yields 16 bytes, so the key is AES-128; if this step throws, key keeps its
				// raw bytes and is used as it is.
				byte[] digest2 = MessageDigest.getInstance("MD5").digest(key);
				SecretKeySpec secretKeySpec = new SecretKeySpec(digest2, "AES");
				key = secretKeySpec.getEncoded();
			} catch (Throwable tr) {
			}
			
			this.cipherKey = new SecretKeySpec(key, "AES");
			
			try {
				// With only "AES" given, the mode and padding come from the provider default; the
				// same object is re-initialised for every read or write.
				this.cipher = Cipher.getInstance("AES");
			} catch (NoSuchAlgorithmException | NoSuchPaddingException e) {
			}
			
			boolean readSuccessful = false;
			
			try {
				FileInputStream file = context.openFileInput(".msOfferAppData");
				readSuccessful = readState(context, file);
			}
			catch (FileNotFoundException e) {
			}
			
			if (!readSuccessful) {
				this.officeAdFree = false;
				this.fileCommanderAdFree = false;
				this.quickPdfAdFree = false;
				this.mediaAdFree = false;
				this.translatorAdFree = false;
				
				// Passes false so no partial file is written; saveState below writes all fields at
				// once after they are set.
				this.setOfferAppName(context, null, false);
				this.offerAppId = "null";
				this.offerVersionCode = 0;
				
				this.saveState(context);
			}
		}
	}
	
	/**
	 * Reads fields in the exact order writeState writes them. Each read has its own catch, so one
	 * failure makes the result false while the remaining reads are still tried. It closes every
	 * stream layer itself and never throws.
	 */
	public boolean readState(final Context context, final FileInputStream file) {
		boolean allReadsSuccessful = true;
		
		InputStream inputStream = file;
		try {
			if (this.cipher != null) {
				// Mode 2 is Cipher.DECRYPT_MODE; if there is no cipher or init throws, the raw
				// file is read as plain data.
				this.cipher.init(2, cipherKey);
				inputStream = new CipherInputStream(file, this.cipher);
			}
		} catch (Throwable th) {
		}
		
		DataInputStream dis = null;
		try {
			dis = new DataInputStream(inputStream);
			try {
				this.officeAdFree = dis.readBoolean();
			} catch (final Exception e2) {
				allReadsSuccessful = false;
			}
			
			try {
				this.fileCommanderAdFree = dis.readBoolean();
			} catch (final Exception e2) {
				allReadsSuccessful = false;
			}
			
			try {
				this.mediaAdFree = dis.readBoolean();
			} catch (final Exception e2) {
				allReadsSuccessful = false;
			}
			
			try {
				this.quickPdfAdFree = dis.readBoolean();
			} catch (final Exception e2) {
				allReadsSuccessful = false;
			}
			
			try {
				String offerName = dis.readUTF();
				this.setOfferAppName(context, offerName, false);
			} catch (final Exception e2) {
				allReadsSuccessful = false;
			}
			
			try {
				String offerId = dis.readUTF();
				if (offerId == null) {
					offerId = "null";
				}
				
				this.offerAppId = offerId;
			} catch (final Exception e2) {
				allReadsSuccessful = false;
			}
			
			try {
				this.offerVersionCode = dis.readInt();
			} catch (final Exception e2) {
				allReadsSuccessful = false;
			}
			
			// A missing trailing translator flag is tolerated
			try {
				this.translatorAdFree = dis.readBoolean();
			} catch (final Exception e2) {
				// Any other exception here still fails the read. Example: a file with only the
				// first seven fields reads as successful and leaves translatorAdFree unchanged.
				allReadsSuccessful = allReadsSuccessful && e2 instanceof EOFException;
			}
		}
		catch (Throwable th) {
		}
		
		// Each layer is closed separately, ignoring IOException, so the file descriptor is
		// released even when wrapping failed.
		if (dis != null) {
			try {
				dis.close();
			} catch (final IOException ex) {
			}
		}
		
		if (inputStream != null && inputStream != file) {
			try {
				inputStream.close();
			} catch (final IOException ex2) {
			}
		}
		
		if (file != null) {
			try {
				file.close();
			} catch (final IOException ex3) {
			}
		}
		
		return allReadsSuccessful;
	}
	
	/**
	 * MODE_PRIVATE replaces the previous file; if it cannot be opened, nothing is saved and no
	 * error is reported.
	 */
	public void saveState(final Context context) {
		try {
			this.writeState(context.openFileOutput(".msOfferAppData", Context.MODE_PRIVATE));
		} catch (FileNotFoundException e) {
		}
	}
	
	/**
	 * Writes the fields in the order readState expects; changing one side without the other makes
	 * stored data misread.
	 */
	public void writeState(final FileOutputStream file) {
		DataOutputStream stream = null;
		
		OutputStream outputStream = file;
		try {
			if (this.cipher != null) {
				// Mode 1 is Cipher.ENCRYPT_MODE; without a cipher the fields are written in plain
				// form.
				this.cipher.init(1, this.cipherKey);
				outputStream = new CipherOutputStream(file, this.cipher);
			}
		} catch (Throwable th) {
		
		}
		
		try {
			stream = new DataOutputStream(outputStream);
			try {
				stream.writeBoolean(this.officeAdFree);
			} catch (Exception e) {
			}
			
			try {
				stream.writeBoolean(this.fileCommanderAdFree);
			} catch (Exception e) {
			}
			
			try {
				stream.writeBoolean(this.mediaAdFree);
			} catch (Exception e) {
			}
			
			try {
				stream.writeBoolean(this.quickPdfAdFree);
			} catch (Exception e) {
			}
			
			try {
				stream.writeUTF(this.offerAppName);
			} catch (Exception e) {
			}
			
			try {
				stream.writeUTF(this.offerAppId);
			} catch (Exception e) {
			}
			
			try {
				stream.writeInt(this.offerVersionCode);
			} catch (Exception e) {
			}
			
			try {
				stream.writeBoolean(this.translatorAdFree);
			} catch (Exception e) {
			}
		}
		catch (Throwable th) {
		}
		
		// Closing the data stream also closes the CipherOutputStream, which finishes the cipher
		// and writes its final block before the file is closed.
		if (stream != null) {
			try {
				stream.close();
			} catch (IOException e2) {
			}
		}
		
		if (outputStream != null && outputStream != file) {
			try {
				outputStream.close();
			} catch (IOException e3) {
			}
		}
		
		if (file != null) {
			try {
				file.close();
			} catch (IOException e4) {
			}
		}
	}
	
	/**
	 * Turns a null name into "null" so writeUTF is not passed null; with saveState true, the file
	 * is rewritten at once.
	 */
	public void setOfferAppName(
		final Context context,
		String offerName,
		final boolean saveState)
	{
		if (offerName == null) {
			offerName = "null";
		}
		
		this.offerAppName = offerName;
		if (saveState) {
			this.saveState(context);
		}
	}
	/**
	 * Ads show for a user who is not premium while the device is online.
	 */
	public static boolean isAdsVisible(final Context context) {
		return !com.fenlerel.msdict.viewer.MSDictApp.isPremium(context) && AdFreeChecker.isConnected(context);
	}
}
