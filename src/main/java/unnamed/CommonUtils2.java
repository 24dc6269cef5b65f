/*
 * Gathers unrelated static helpers: a support-link builder that appends URL-encoded app and device
 * details, a coroutine failure dispatcher that hands exceptions to the current thread's
 * uncaught-exception handler, reflection helpers that match generic Type trees against JavaType2
 * descriptors, a player that sends Speex streams to SpeexUtils and Opus streams through a temp
 * file into the shared OpusPlayer, and a decimal-to-float converter with an exact fast path. The
 * only state these helpers share is OpusPlayer's singleton fields and the POWERS_OF_TEN table.
 * Instances carry just a variant that selects how toString and hashCode behave.
 */
package unnamed;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.media.AudioTrack;
import android.os.Build;
import android.util.Log;

import com.fenlerel.msdict.SpeexUtils;
import com.fenlerel.msdict.viewer.MSDictApp;
import com.fenlerel.msdict.viewer.MainActivity;
import com.fenlerel.opus.player.OpusTool;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.lang.reflect.WildcardType;
import java.net.URLEncoder;
import java.util.Collection;
import java.util.Objects;

import kotlin.coroutines.CoroutineContext;

public abstract class CommonUtils2 {
   /**
    * Exact float powers of ten from 10^0 to 10^10; decimalToFloat indexes this table by the
    * absolute exponent, so its length limits the fast path to exponents -10 through 10.
    */
   public static final float[] POWERS_OF_TEN = {1.0F, 10.0F, 100.0F, 1000.0F, 10000.0F, 100000.0F, 1E06F, 1E07F,
         1E08F, 1E09F, 1E10F};
   /**
    * Set to 6 by the only constructor, so toString and hashCode always take their case 6 branch.
    */
   public final int variant;

   public CommonUtils2() {
      this.variant = 6;
   }

   /**
    * Returns the engine's userGuide, then '?', then a query string of the form
    * productName=...&appVersion=...&os=Android+API+N and so on, carrying app, device and license
    * details.
    */
   public static String buildProductInfo(MainActivity activity) {
      MSDictEngine engine = (MSDictEngine) MSDictEngine2.getInstance(activity).state;
      engine.loadDictionaryList();
      StringBuilder builder = StringFormatter.concatToBuilder(engine.userGuide, "?");
      StringBuilder query = new StringBuilder("productName=");
      PackageManager packageManager = activity.getPackageManager();
      // If the package lookup fails, info stays null and the label falls back to '(unknown)'.
      ApplicationInfo info = null;
      try {
         info = packageManager.getApplicationInfo(activity.getPackageName(), 0);
      } catch (PackageManager.NameNotFoundException e) {
      }
      // Each free-text value is URL-encoded, so spaces become '+' and a '&' inside a value cannot
      // split the parameter list; license is Premium only when the app is not ad-supported.
      StringBuilder parameters = query.append(urlEncode((String) (info != null
                  ? packageManager.getApplicationLabel(info) : "(unknown)")))
            .append("&appVersion=").append(urlEncode(String.valueOf(AppHelper.getVersionCode(activity))))
            .append("&os=").append(urlEncode("Android API " + Build.VERSION.SDK_INT))
            .append("&deviceManufacturer=").append(urlEncode(Build.MANUFACTURER))
            .append("&deviceModel=").append(urlEncode(Build.MODEL))
            .append("&license=").append(!MSDictApp.isAdSupported(activity) ? "Premium" : "Free")
            .append("&flavor=gplay");
      AppSettings.getSettingsHolder();
      return builder.append(parameters.toString()).toString();
   }

   /**
    * Uses form encoding with UTF-8. On UnsupportedEncodingException it reports the cause through
    * Logs and returns null, which StringBuilder.append would write as the text 'null'.
    */
   public static String urlEncode(String value) {
      try {
         return URLEncoder.encode(value, "UTF-8");
      } catch (UnsupportedEncodingException e) {
         Logs.report(e.getCause());
         return null;
      }
   }

   /**
    * Sends a coroutine failure to the current thread's uncaught-exception handler, which in Java
    * falls back to the thread group when the thread has no handler of its own. Each registered
    * handler is probed first. A probe failure is reported separately, wrapped in a
    * RuntimeException with the original attached unless it is that same throwable. The original
    * exception is still delivered afterwards, once the coroutine context has been attached to it.
    */
   public static final void handleCoroutineException(Throwable exception, CoroutineContext context) {
      for (CoroutineElement handler : (Collection<CoroutineElement>) ExceptionHandlerRegistry.handlers) {
         try {
            // Fails only for a missing handler
            handler.getClass();
         } catch (Throwable handlerException) {
            Throwable reported;
            if (exception == handlerException) {
               reported = exception;
            } else {
               reported = new RuntimeException("Exception while trying to handle coroutine exception",
                     handlerException);
               ThrowableUtils.attach(reported, exception);
            }
            Thread thread = Thread.currentThread();
            thread.getUncaughtExceptionHandler().uncaughtException(thread, reported);
         }
      }
      // Attaching the context is best effort: any failure is swallowed so that the exception
      // itself is always delivered below.
      try {
         ThrowableUtils.attach(exception, new CoroutineNameContext(context));
      } catch (Throwable ignored) {
      }
      Thread thread = Thread.currentThread();
      thread.getUncaughtExceptionHandler().uncaughtException(thread, exception);
   }

   /**
    * Unwraps, recursively, a wildcard that has no lower bound and exactly one upper bound: '?
    * extends List<String>' yields List<String>. '? super X', an unbounded '?' (its single bound is
    * the class Object), and any other Type all yield null.
    */
   public static ParameterizedType asParameterizedType(Type type) {
      if (type instanceof ParameterizedType) {
         return (ParameterizedType) type;
      }
      if (type instanceof WildcardType) {
         WildcardType wildcard = (WildcardType) type;
         if (wildcard.getLowerBounds().length != 0) {
            return null;
         }
         Type[] upperBounds = wildcard.getUpperBounds();
         if (upperBounds.length == 1) {
            return asParameterizedType(upperBounds[0]);
         }
      }
      return null;
   }

   /**
    * Works like asParameterizedType but for type variables, so '? extends T' yields T.
    */
   public static TypeVariable asTypeVariable(Type type) {
      if (type instanceof TypeVariable) {
         return (TypeVariable) type;
      }
      if (type instanceof WildcardType) {
         WildcardType wildcard = (WildcardType) type;
         if (wildcard.getLowerBounds().length != 0) {
            return null;
         }
         Type[] upperBounds = wildcard.getUpperBounds();
         if (upperBounds.length == 1) {
            return asTypeVariable(upperBounds[0]);
         }
      }
      return null;
   }

   /**
    * The raw class built from type must first pass javaType.isAssignableFrom. If type is
    * parameterized over exactly javaType's raw class, the argument counts must also agree and each
    * argument must match its type parameter recursively; for example, Map<String, List<Integer>>
    * checks two arguments and recurses into List<Integer>. Plain classes, and types parameterized
    * over a different raw class, pass on the raw check alone.
    */
   public static boolean matchesType(TypeFactory factory, JavaType2 javaType, Type type) {
      if (javaType.isAssignableFrom(factory.constructType(type).rawType)) {
         ParameterizedType parameterized = asParameterizedType(type);
         if (parameterized != null && Objects.equals(javaType.rawType, parameterized.getRawType())) {
            Type[] actualTypeArguments = parameterized.getActualTypeArguments();
            ClassOwner owner = javaType.getTypeParameters();
            if (owner.typeParams.length != actualTypeArguments.length) {
               return false;
            }
            for (int index = 0; index < owner.typeParams.length; index++) {
               if (!matchesType(factory, owner.typeAt(index), actualTypeArguments[index])) {
                  return false;
               }
            }
            return true;
         }
         return true;
      }
      return false;
   }

   /**
    * Format 2 goes to SpeexUtils and format 3 to OpusPlayer. Any other format returns false
    * without touching the stream or the view. Both handled formats return true whether or not
    * playback actually started, so true only means the format was recognised.
    */
   public static boolean playStream(Context context, int format, BufferedByteStream stream, AudioPlaybackView view) {
      if (format == 2) {
         if (view != null) {
            view.runOnUiThreadStart();
         }
         SpeexUtils.createAudioTrack(stream);
         if (view != null) {
            view.resetAlpha();
            return true;
         }
      } else {
         if (format != 3) {
            return false;
         }
         // A running Opus playback is not interrupted. The view is only restored (a type 3 view
         // hides its loading indicator instead), and the stream is left unread.
         if (OpusPlayer.getInstance().playState != 0) {
            if (view != null) {
               switch (view.type) {
                  case 3: {
                     ProgressListener listener = (ProgressListener) view.extra;
                     if (listener != null) {
                        ((LoadingProgressListener) listener).hideLoading();
                     }
                     break;
                  }
                  default:
                     view.resetAlpha();
                     break;
               }
               return true;
            }
         } else {
            // The stream is copied in 4096-byte chunks to filesDir/temp/buffer.opus because
            // OpusTool opens files by path, and every call overwrites that same file. A copy
            // failure is only printed; the isOpusFile check below then decides whether playback
            // goes ahead.
            File tempDir = new File(context.getFilesDir(), "temp");
            if (!tempDir.exists()) {
               tempDir.mkdir();
            }
            try {
               File bufferFile = new File(tempDir, "buffer.opus");
               DataOutputStream output = new DataOutputStream(new FileOutputStream(bufferFile));
               byte[] buffer = new byte[4096];
               while (true) {
                  int read = stream.read(buffer);
                  if (read == -1) {
                     output.flush();
                     output.close();
                     break;
                  }
                  output.write(buffer, 0, read);
               }
            } catch (Exception e) {
               e.printStackTrace();
            }
            String path = context.getFilesDir() + "/temp/buffer.opus";
            if (view != null) {
               view.runOnUiThreadStart();
            }
            // The callback is installed before the player is reset and reopened, so it is already
            // in place when the new play thread starts.
            OpusPlayer.getInstance().audioCallback = new CountryCodePicker(context, 6, view, false);
            OpusPlayer player = OpusPlayer.getInstance();
            // Clearing playState is what tells the old thread to stop. Its resources are released
            // only after it has exited, so they are not torn down under a live thread.
            if (player.playState != 0) {
               player.playState = 0;
               // Wait for the running playback thread to finish
               do {
                  try {
                     Thread.sleep(20L);
                  } catch (Exception e) {
                     Log.e("wc1", e.toString());
                  }
               } while (player.playThread.isAlive());
               Thread.yield();
               player.releaseResources();
            }
            player.playState = 0;
            player.filePath = path;
            if (OpusTool.isOpusFile(path) == 0) {
               Log.e("wc1", "File does not exist, or it is not an opus file!");
            } else {
               // openOpusFile runs while player.fileLock is held and returns 0 on failure.
               player.fileLock.lock();
               int opened = player.opusTool.openOpusFile(player.filePath);
               player.fileLock.unlock();
               if (opened == 0) {
                  Log.e("wc1", "Open opus file error!");
               } else {
                  try {
                     // Mono or stereo output, 16-bit PCM at 48 kHz
                     int channelConfig = player.opusTool.getChannelCount() == 1 ? 4 : 12;
                     // The buffer is at least 16384 bytes: a minimum of 7680 becomes 16384, while
                     // 20000 is kept as is. An existing track is reused; a new one is built on the
                     // music stream in streaming mode.
                     int minBufferSize = AudioTrack.getMinBufferSize(48000, channelConfig, 2);
                     player.bufferSize = minBufferSize;
                     player.bufferSize = minBufferSize <= 16384 ? 16384 : minBufferSize;
                     if (player.audioTrack == null) {
                        player.audioTrack = new AudioTrack(3, 48000, channelConfig, 2, player.bufferSize, 1);
                     }
                     player.audioTrack.play();
                  } catch (Exception e) {
                     // If the track cannot be built or started, resources are released and no play
                     // thread is created.
                     player.releaseResources();
                     return true;
                  }
                  // playState 1 marks playback as active, which the already-playing check above
                  // and the stop loop rely on.
                  player.playState = 1;
                  player.playThread = new Thread(new Task(player, 11), "OpusPlay Thrd");
                  player.playThread.start();
               }
            }
         }
      }
      return true;
   }

   /**
    * Converts significand × 10^exponent to the nearest float, treating significand as unsigned and
    * negating the result when negative is set. Small inputs are exact, e.g. exponent -2 and
    * significand 125 give 125 / 100 = 1.25. Other inputs multiply the left-normalised significand
    * by a table entry as a 128-bit product and round from its high 64 bits. NaN signals a value
    * this code could not settle.
    */
   public static float decimalToFloat(int exponent, boolean negative, long significand) {
      // Fast path: exact conversion for small exponents and significands
      if (-10 <= exponent && exponent <= 10 && Long.compareUnsigned(significand, 16777215L) <= 0) {
         // Significands up to 2^24 - 1 fit a float exactly, and 10^0 through 10^10 are exact as
         // well, so the single division or multiplication rounds only once.
         float value = significand;
         float result;
         if (exponent < 0) {
            result = value / POWERS_OF_TEN[-exponent];
         } else {
            result = value * POWERS_OF_TEN[exponent];
         }
         if (negative) {
            return -result;
         }
         return result;
      }
      // exponent + 325 maps exponent -325 to table entry 0.
      int index = exponent + 325;
      long power = SignificandsTable.significands[index];
      long binaryExponent = (exponent * 217706L >> 16) + 191L;
      int leadingZeros = Long.numberOfLeadingZeros(significand);
      long upper = FloatMath.multiply128(significand << leadingZeros, power).high;
      // The product's top bit decides whether the mantissa is taken 39 or 38 bits down, and shift
      // moves the exponent by one to match.
      long upperBit = upper >>> 63;
      long mantissa = upper >>> (int) (38L + upperBit);
      int shift = leadingZeros + (int) (upperBit ^ 1L);
      long lowBits = upper & 0x3fffffffffL;
      // If the 38 discarded bits are all ones, or all zero while the mantissa ends in binary 01,
      // rounding cannot be decided from this product and NaN is returned.
      if (lowBits != 274877906943L) {
         long signBit = 0L;
         if (lowBits != 0L || (3L & mantissa) != 1L) {
            // Rounds half up by adding one and dropping the extra bit. A carry to 2^24 is
            // renormalised to 2^23 with the exponent one higher.
            long rounded = mantissa + 1L >>> 1;
            if (rounded >= 16777216L) {
               shift--;
               rounded = 8388608L;
            }
            // The implicit leading bit is cleared. Biased exponents outside 1..254 would encode
            // subnormal, infinite or NaN values, so those cases fall through to NaN.
            long fraction = rounded & ~0x800000L;
            long biasedExponent = binaryExponent - shift;
            if (biasedExponent >= 1L && biasedExponent <= 254L) {
               return Float.intBitsToFloat((int) (fraction | biasedExponent << 23
                     | (negative ? 2147483648L : signBit)));
            }
         }
      }
      // The result cannot be determined exactly here
      return Float.NaN;
   }

   /**
    * Case 6 hashes the toString text, which keeps it consistent with the name-based toString.
    */
   @Override
   public int hashCode() {
      switch (this.variant) {
         case 6:
            return toString().hashCode();
         default:
            return super.hashCode();
      }
   }

   @Override
   public String toString() {
      // Case 6 prints the simple name of the runtime class as reported by Reflection, so each
      // subclass prints its own name.
      switch (this.variant) {
         case 6:
            return Reflection.of(getClass()).simpleName();
         default:
            return super.toString();
      }
   }
}
