/*
 * Mixed helper whose interface callbacks are mostly no-ops, plus static utilities: stripping a
 * response body, decoding base64 image data URLs and hex strings, building UTF-8 byte strings, a
 * default exponential backoff, cipher-suite lookup and filtering header names. The kind field
 * decides what writeTo does with a ByteSource, based on the target's type.
 */
package unnamed;

import android.graphics.Bitmap;
import android.util.Base64;

import androidx.fragment.app.FragmentActivity;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.util.LinkedHashMap;
import java.util.Objects;
import java.util.Random;

import kotlin.text.Charsets;

public final class NetworkUtils implements ModelLoaderProvider, ReadSink, FileResolver, ResultSink, BitmapCallback2, AppController, EventHandler, Closer{
	
	/**
	 * Selects the writeTo branch; any value other than 7 to 10 takes the OutputStream copy.
	 */
	public final int kind;

	/**
	 * Always uses kind 17, which writeTo handles in its default branch; the dispatcher is not
	 * read.
	 */
	public NetworkUtils(Dispatcher dispatcher) {
		this(17);
	}

	public NetworkUtils(int kind2) {
		this.kind = kind2;
	}

	/**
	 * Always replaces any existing entry for name in the shared INSTANCES map; owner is not read.
	 */
	public static final CipherSuite registerCipherSuite(NetworkUtils owner, String name) {
		CipherSuite cipherSuite = new CipherSuite(name);
		CipherSuite.INSTANCES.put(name, cipherSuite);
		return cipherSuite;
	}

	@Override
	public Loader resolve(Registry args1) {
		return new SingleLoader(1);
	}

	@Override
	public File resolveFile(FileRequest context) {
		return null;
	}

	@Override
	public void deliverBitmap(BitmapSource loadData, Bitmap rawImageData) {
	}

	@Override
	public void onAttach(FragmentActivity activity) {
	}

	@Override
	public void configure(FileRequest imageView, AudioPlaybackView request) {
	}

	@Override
	public void release() {
	}

	@Override
	public void onChange(Object id) {
	}

	/**
	 * Returns the same object when there is no response or no body; otherwise it returns a rebuilt
	 * copy whose body is null.
	 */
	public static final Response withoutBody(Response response) {
		Response result = response;
		if ((response != null ? response.body : null) != null) {
			ResponseBuilder builder = response.newBuilder();
			builder.body = null;
			result = builder.build();
		}
		return result;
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
	 * Odd lengths are rejected; each pair of characters becomes one byte as (first value << 4) +
	 * second value, so a 6-character string yields 3 bytes.
	 */
	public static ByteString decodeHex(String hex) {
		if (hex.length() % 2 != 0) {
			CallbackDispatcher.throwIllegalArgumentFor("Unexpected hex string: ".concat(hex));
			return null;
		}

		byte[] bytes = new byte[hex.length() / 2];
		for (int i = 0; i < bytes.length; i++)
			bytes[i] = ((byte)((SubscriptionStatus.hexDigitValue(hex.charAt(i * 2)) << 4) + SubscriptionStatus.hexDigitValue(hex.charAt(i * 2 + 1))));
		return new ByteString(bytes);
	}

	public static ByteString encodeUtf8(String text) {
		// Keeps the source text in utf8 next to the encoded bytes.
		ByteString byteString = new ByteString(Objects.requireNonNull(text.getBytes(Charsets.UTF_8)));
		byteString.utf8 = text;
		return byteString;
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
	 * Locks on this instance, not on the shared map. A suite found by the alias, or newly created,
	 * is stored under the requested name, so the next lookup for that name hits directly.
	 */
	public CipherSuite getCipherSuite(String name) {
		CipherSuite cipherSuite;
		synchronized (this) {
			// Throws a NullPointerException for a null name before the map is read.
			name.getClass();
			LinkedHashMap<String, CipherSuite> linkedHashMap = CipherSuite.INSTANCES;
			cipherSuite = linkedHashMap.get(name);
			if (cipherSuite == null) {
				// fall back to the same suite registered under its TLS_/SSL_ alias
				cipherSuite = linkedHashMap.get(kotlin.text.StringsKt.startsWith(name, "TLS_", false) ? "SSL_".concat(name.substring(4)) : kotlin.text.StringsKt.startsWith(name, "SSL_", false) ? "TLS_".concat(name.substring(4)) : name);
				if (cipherSuite == null) {
					cipherSuite = new CipherSuite(name);
				}
				linkedHashMap.put(name, cipherSuite);
			}
		}
		return cipherSuite;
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

	/**
	 * Kind 9 copies into the array at offset and returns the next free offset, kind 8 sets the
	 * source position to count, kind 7 returns the source position, and the default writes count
	 * bytes to an OutputStream.
	 */
	@Override
	public int writeTo(ByteSource source, int count, Object target, int offset) throws IOException {
		switch (this.kind) {
		default:
			source.writeTo((OutputStream) target, count);
			return 0;
		case 10:
			ByteBuffer buffer = (ByteBuffer) target;
			int limit = buffer.limit();
			// Narrows the limit so putInto writes at most count bytes, then restores it: with
			// position 4 and count 6, the limit is 10 during the call.
			buffer.limit(buffer.position() + count);
			source.putInto(buffer);
			buffer.limit(limit);
			return 0;
		case 9:
			source.getBytes(offset, count, (byte[]) target);
			return offset + count;
		case 8:
			source.setPosition(count);
			return 0;
		case 7:
			return source.position();
		}
	}
}
