/*
 * The app controller for a build without an account service: it keeps every AppController default
 * (no account, no events). It also holds static helpers: decoding base64 image data URLs,
 * filtering header names and the default retry backoff policy. The kind field records which constructor use built it.
 */
package unnamed;

import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.util.Random;

public final class NetworkUtils implements AppController {
	
	/**
	 * The kind its creator chose; MSDictApp builds kind 21 as its fallback controller.
	 */
	public final int kind;

	/**
	 * Always uses kind 17; the dispatcher is not read.
	 */
	public NetworkUtils(Dispatcher dispatcher) {
		this(17);
	}

	public NetworkUtils(int kind2) {
		this.kind = kind2;
	}

	/**
	 * For "data:image/png;base64,XYZ", the part before the first comma is "data:image/png;base64",
	 * which ends with ";base64", so everything after the comma is base64-decoded. Each failed
	 * check calls throwIllegalArgument with its message.
	 */
	public static ByteArrayInputStream decodeDataUrl(String dataUrl) {
		if (!dataUrl.startsWith("data:image")) {
			CallbackDispatcher.throwIllegalArgument("Not a valid image data URL.");
			return null;
		}

		int commaIndex = dataUrl.indexOf(',');
		if (commaIndex == -1) {
			CallbackDispatcher.throwIllegalArgument("Missing comma in data URL.");
			return null;
		}

		String metadata = dataUrl.substring(0, commaIndex);
		if (!metadata.endsWith(";base64")) {
			CallbackDispatcher.throwIllegalArgument("Not a base64 image data URL.");
			return null;
		}

		String base64Data = dataUrl.substring(commaIndex + 1);
		byte[] imageBytes = Base64.decode(base64Data, Base64.DEFAULT);
		return new ByteArrayInputStream(imageBytes);
	}

	/**
	 * Each call builds a new policy with its own Random, a multiplier of 1.6 and a jitter of 0.2.
	 */
	public static ExponentialBackoff defaultBackoffPolicy() {
		Random backoffGenerator = new Random();
		ExponentialBackoff backoffPolicy = new ExponentialBackoff();
		backoffPolicy.random = backoffGenerator;
		backoffPolicy.maxDelay = 120000000000L;
		backoffPolicy.multiplier = 1.6;
		backoffPolicy.jitter = 0.2;
		backoffPolicy.currentDelay = 1000000000L;
		return backoffPolicy;
	}

	/**
	 * Compares ignoring case and returns false only for the eight listed names; every other name,
	 * null included, returns true.
	 */
	public static boolean isEndToEndHeader(String name) {
		return !"Connection".equalsIgnoreCase(name) 
				&& !"Keep-Alive".equalsIgnoreCase(name) 
				&& !"Proxy-Authenticate".equalsIgnoreCase(name)
				&& !"Proxy-Authorization".equalsIgnoreCase(name) 
				&& !"TE".equalsIgnoreCase(name) 
				&& !"Trailers".equalsIgnoreCase(name)
				&& !"Transfer-Encoding".equalsIgnoreCase(name) 
				&& !"Upgrade".equalsIgnoreCase(name);
	}
}
