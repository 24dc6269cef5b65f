/*
 * Holds the working state for several small, unrelated jobs, with the int type chosen at
 * construction deciding which methods apply and what the three untyped slots primary, secondary and
 * extra contain. As an element handler it turns a stream of numbered elements 64..95 into style
 * records: onElementStart clears or prepares, onValue fills the current ParagraphParams in secondary
 * and sets presence bits, and onElementEnd files that record under a lowercased name. Other roles
 * pass notification actions on, store a messaging token, write and play a temporary audio file,
 * and fade or refresh an activity's view.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioTrack;
import android.util.Log;
import android.view.View;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import com.fenlerel.msdict.notifications.Notificator;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;



/**
 * Methods cast the slots to the types their own role stores, so each method must only be called on
 * an instance built by the matching constructor and type.
 */
public final class BuilderState implements ElementListener, OnCompleteListener, TaskCompleter {
   // Element ids 64..95 with their element kinds.
   public static final Position[] TYPES = {
      new Position(64, 0),
      new Position(65, 0),
      new Position(66, 1),
      new Position(67, 1),
      new Position(68, 1),
      new Position(69, 1),
      new Position(70, 1),
      new Position(71, 1),
      new Position(72, 1),
      new Position(73, 1),
      new Position(74, 1),
      new Position(75, 1),
      new Position(76, 1),
      new Position(77, 1),
      new Position(78, 1),
      new Position(79, 1),
      new Position(80, 1),
      new Position(81, 1),
      new Position(82, 1),
      new Position(83, 1),
      new Position(84, 1),
      new Position(85, 1),
      new Position(86, 1),
      new Position(87, 1),
      new Position(88, 1),
      new Position(89, 1),
      new Position(90, 1),
      new Position(91, 1),
      new Position(92, 1),
      new Position(93, 1),
      new Position(94, 1),
      new Position(95, 1)
   };
   // Selects which of the roles below this instance plays.
   public final int type;
   /**
    * Role-specific slot: the style name from element 77 for the style handler, the method name for
    * reflective calls, the descriptor rewinder for type 18, the AudioTrack during playback, and a
    * stack of open nested containers for the list and map builders.
    */
   public Object extra;
   /**
    * Role-specific slot: the ParseTable for the style handler, the ByteBuffer for type 16, a
    * SwitchDelegate around the stream for type 17, the ParserState pool for type 18, the open
    * FileOutputStream for audio, and the required return type (or null) for reflection.
    */
   public Object primary;
   /**
    * Role-specific slot: the ParagraphParams being filled for the style handler, the parser list for types
    * 16 and 18, the pool for type 17, the target File for audio, and the parameter types for
    * reflection.
    */
   public Object secondary;

   /**
    * Ids map to TYPES by subtracting 64, so id 70 reads TYPES[6]; the check confirms the table is
    * still in id order. Any other id fails the check and, if that returns, yields null.
    */
   @Override
   public Position resolve(int id) {
      if (id >= 64 && id <= 95) {
         int index = id - 64;
         Assert.check(TYPES[index].id == id);
         return TYPES[index];
      }

      Assert.check(false);
      return null;
   }

   /**
    * Element 65 closes one named style: the ParagraphParams built since its start is stored under the
    * lowercased name from element 77, then a fresh ParagraphParams replaces it, so later elements never
    * change the stored record. Ending element 64 needs no work; any other id fails the check.
    */
   @Override
   public void onElementEnd(int id) {
      if (65 == id) {
         ((ParseTable)this.primary).addStyle(((String)this.extra).toLowerCase(), (ParagraphParams)this.secondary);
         this.secondary = new ParagraphParams();
      } else {
         Assert.check(64 == id);
      }
   }

   /**
    * Type 25: both completion outcomes pass the same notificator, context and intent to
    * Notificator.handleAction, so the action runs whether the task succeeded or failed.
    */
   @Override
   public void onDone() {
      Notificator.handleAction((Notificator)this.extra, (Context)this.primary, (Intent)this.secondary);
   }

   /**
    * The style elements take no binary payloads, so this fails the check and throws a wrapped
    * FormatException to stop the parse.
    */
   @Override
   public void onData(int id, int size, byte[] data) {
      Assert.check(false);
      throw new LoadWrapperException(new FormatException());
   }

   /**
    * Reads the first length bytes of data as a big-endian number, masking each byte with 255 so
    * its sign bit doesn't spread; e.g. length 2 with bytes 0x01, 0x2C gives (1 << 8) | 44 = 300.
    * Length 0 gives 0, and a 4-byte value whose first byte is 0x80 or higher comes out negative.
    * Lengths above 4 fail the check, because extra bytes would shift the earliest ones out of the
    * int.
    */
   public static int readBigEndianInt(int length, byte[] data) {
      int value = 0;
      Assert.check(length <= 4);
      int index = 0;

      for(; length > 0; --length) {
         value = value << 8 | data[index] & 255;
         ++index;
      }

      return value;
   }

   /**
    * Each element id stores one field of the current ParagraphParams and ORs a bit into presentMask, so
    * later code can tell fields that were set from defaults; related fields share one bit, such as
    * the four margins under 16384 or the four color channels under 8. Multi-byte values go through
    * readBigEndianInt; single-byte ones must have size 1 and are stored as signed bytes.
    */
   @Override
   public void onValue(int id, int size, byte[] data) {
      switch(id) {
      case 66:
         ((ParagraphParams)this.secondary).presentMask |= 1;
         ((ParagraphParams)this.secondary).fontSize = readBigEndianInt(size, data);
         break;
      case 67:
         ((ParagraphParams)this.secondary).presentMask |= 4;
         Assert.check(1 == size);
         ((ParagraphParams)this.secondary).fontIndex = data[0];
         break;
      case 68:
         ((ParagraphParams)this.secondary).presentMask |= 8;
         Assert.check(1 == size);
         ((ParagraphParams)this.secondary).colorAlpha = data[0];
         break;
      case 69:
         ((ParagraphParams)this.secondary).presentMask |= 8;
         Assert.check(1 == size);
         ((ParagraphParams)this.secondary).colorRed = data[0];
         break;
      case 70:
         ((ParagraphParams)this.secondary).presentMask |= 8;
         Assert.check(1 == size);
         ((ParagraphParams)this.secondary).colorGreen = data[0];
         break;
      case 71:
         ((ParagraphParams)this.secondary).presentMask |= 8;
         Assert.check(1 == size);
         ((ParagraphParams)this.secondary).colorBlue = data[0];
         break;
      case 72:
         ((ParagraphParams)this.secondary).presentMask |= 16;
         Assert.check(1 == size);
         ((ParagraphParams)this.secondary).alignment = data[0];
         break;
      case 73:
         ((ParagraphParams)this.secondary).presentMask |= 32;
         Assert.check(1 == size);
         ((ParagraphParams)this.secondary).verticalAlignment = data[0];
         break;
      case 74:
         ((ParagraphParams)this.secondary).presentMask |= 256;
         ((ParagraphParams)this.secondary).lineSpacing = readBigEndianInt(size, data);
         break;
      case 75:
         ((ParagraphParams)this.secondary).presentMask |= 512;
         ((ParagraphParams)this.secondary).leftIndent = readBigEndianInt(size, data);
         break;
      case 76:
         ((ParagraphParams)this.secondary).presentMask |= 1024;
         ((ParagraphParams)this.secondary).rightIndent = readBigEndianInt(size, data);
         break;
      case 77:
         try {
            // Element 77 holds the style name that onElementEnd uses as the key; if decoding throws,
            // the parse stops with a format error.
            this.extra = new String(data, 0, size, "UTF-8");
         } catch (Exception e) {
            throw new LoadWrapperException(new FormatException());
         }
         break;
      case 78:
         ((ParagraphParams)this.secondary).presentMask |= 16384;
         ((ParagraphParams)this.secondary).marginLeft = readBigEndianInt(size, data);
         break;
      case 79:
         ((ParagraphParams)this.secondary).presentMask |= 16384;
         ((ParagraphParams)this.secondary).marginTop = readBigEndianInt(size, data);
         break;
      case 80:
         ((ParagraphParams)this.secondary).presentMask |= 16384;
         ((ParagraphParams)this.secondary).marginRight = readBigEndianInt(size, data);
         break;
      case 81:
         ((ParagraphParams)this.secondary).presentMask |= 16384;
         ((ParagraphParams)this.secondary).marginBottom = readBigEndianInt(size, data);
         break;
      // Mask 12352 is 8192 + 4096 + 64, the same bits that elements 86, 85 and 84 set, since one
      // style value covers decoration and both style flags. E.g. a style of 7 becomes fontStyle 6
      // with decoration bit 1 set.
      case 82:
         ((ParagraphParams)this.secondary).presentMask |= 12352;
         ((ParagraphParams)this.secondary).fontStyle = readBigEndianInt(size, data);
         // bit 1 of the style value belongs to the decoration flags
         if ((((ParagraphParams)this.secondary).fontStyle & 1) != 0) {
            ((ParagraphParams)this.secondary).decoration |= 1;
            ((ParagraphParams)this.secondary).fontStyle &= -2;
         }
         break;
      case 83:
         ((ParagraphParams)this.secondary).presentMask |= 2048;
         ((ParagraphParams)this.secondary).textColor = readBigEndianInt(size, data);
         break;
      // Only the value 2 sets fontStyle bit 2; any other value clears it, so this element can also
      // turn the flag off.
      case 84:
         ((ParagraphParams)this.secondary).presentMask |= 64;
         if (readBigEndianInt(size, data) == 2) {
            ((ParagraphParams)this.secondary).fontStyle |= 2;
         } else {
            ((ParagraphParams)this.secondary).fontStyle &= -3;
         }
         break;
      // Only the value 4 sets fontStyle bit 4; any other value clears it.
      case 85:
         ((ParagraphParams)this.secondary).presentMask |= 4096;
         if (readBigEndianInt(size, data) == 4) {
            ((ParagraphParams)this.secondary).fontStyle |= 4;
         } else {
            ((ParagraphParams)this.secondary).fontStyle &= -5;
         }
         break;
      // Decoration bits are ORed in, so they add to any bit that element 82 set instead of
      // replacing it.
      case 86:
         ((ParagraphParams)this.secondary).presentMask |= 8192;
         ((ParagraphParams)this.secondary).decoration |= readBigEndianInt(size, data);
         break;
      case 87:
         ((ParagraphParams)this.secondary).presentMask |= 2;
         ((ParagraphParams)this.secondary).paddingLeft = readBigEndianInt(size, data);
         break;
      case 88:
         ((ParagraphParams)this.secondary).presentMask |= 2;
         ((ParagraphParams)this.secondary).paddingTop = readBigEndianInt(size, data);
         break;
      case 89:
         ((ParagraphParams)this.secondary).presentMask |= 2;
         ((ParagraphParams)this.secondary).paddingRight = readBigEndianInt(size, data);
         break;
      case 90:
         ((ParagraphParams)this.secondary).presentMask |= 2;
         ((ParagraphParams)this.secondary).paddingBottom = readBigEndianInt(size, data);
         break;
      case 91:
         ((ParagraphParams)this.secondary).presentMask |= 32768;
         ((ParagraphParams)this.secondary).backgroundColor = readBigEndianInt(size, data);
         break;
      case 92:
         ((ParagraphParams)this.secondary).presentMask |= 128;
         ((ParagraphParams)this.secondary).firstLineIndent = readBigEndianInt(size, data);
         break;
      case 93:
         ((ParagraphParams)this.secondary).presentMask |= 65536;
         ((ParagraphParams)this.secondary).borderWidth = readBigEndianInt(size, data);
         break;
      case 94:
         ((ParagraphParams)this.secondary).presentMask |= 262144;
         ((ParagraphParams)this.secondary).borderColor = readBigEndianInt(size, data);
         break;
      case 95:
         ((ParagraphParams)this.secondary).presentMask |= 524288;
         ((ParagraphParams)this.secondary).borderStyle = readBigEndianInt(size, data);
         break;
      default:
         Assert.check(false);
      }

   }

   /**
    * Closes the stream that open created, then plays the written file. Any failure, including one
    * during playback, deletes the file, closes the stream if it is still open and clears both
    * slots, then rethrows as error code 3.
    */
   public void finish() throws ErrorCodeException {
      try {
         ((FileOutputStream)this.primary).close();
         // primary is cleared at once so that the cleanup below doesn't close the same stream a
         // second time.
         this.primary = null;
         this.playAudioFile(((File)this.secondary).getAbsolutePath());
      } catch (Exception e) {
         File file = (File)this.secondary;
         if (file != null) {
            file.delete();
            this.secondary = null;
         }

         FileOutputStream output = (FileOutputStream)this.primary;
         if (output != null) {
            try {
               output.close();
            } catch (IOException closeError) {
               closeError.printStackTrace();
            }

            this.primary = null;
         }

         throw new ErrorCodeException(3, e.getMessage());
      }
   }

   public void onError() {
      Notificator.handleAction((Notificator)this.extra, (Context)this.primary, (Intent)this.secondary);
   }

   /**
    * Element 64 starts a new table: the style table in primary is emptied.
    */
   @Override
   public void onElementStart(int id) {
      if (64 == id) {
         ((ParseTable)this.primary).clear();
      } else {
         // Element 65 starts one style: the shared ParagraphParams is reset and the name cleared, so no
         // field or name from the previous style carries over.
         if (65 != id) {
            Assert.check(false);
            throw new LoadWrapperException(new FormatException());
         }

         ((ParagraphParams)this.secondary).reset();
         this.extra = null;
      }

   }

   /**
    * On success the token, which may be null, is saved; the sender id from extra is saved only
    * alongside a non-null token, so the two stored values stay consistent. A failure is logged at
    * priority 6 (error). In both cases the waiter in secondary is woken last.
    */
   @Override
   public void onComplete(Task task) {
      if (task.isSuccessful()) {
         String token;
         if (task.getResult() != null) {
            token = (String)task.getResult();
         } else {
            token = null;
         }

         SharedPreferences.Editor editor = ((SharedPreferences)this.primary).edit();
         editor.putString("FirebaseMessagesToken", token);
         if (token != null) {
            editor.putString("FirebaseMessagesSenderId", (String)this.extra);
         } else {
            editor.putString("FirebaseMessagesSenderId", null);
         }

         // apply commits in memory and writes to disk in the background, so this call doesn't wait
         // for storage.
         editor.apply();
         FirebaseMessaging messaging = FirebaseMessaging.getInstance();
         if (messaging != null) {
            try {
               // The topic is the package name followed by ~generic; any throwable from
               // subscribing is reported and doesn't break the rest of the completion path.
               messaging.subscribeToTopic(BaseApplication.dictApp.getPackageName() + "~generic");
            } catch (Throwable e) {
               Preconditions3.reportThrowable(e);
            }
         }

      } else {
         StringBuilder message = new StringBuilder("Unable to get Installation ID\n");
         message.append(Log.getStackTraceString(task.getException()));
         Log.println(6, "AnonUtils", message.toString());
      }

      RecentWordsStore waiter = (RecentWordsStore)this.secondary;
      synchronized (waiter) {
         waiter.counter++;
         waiter.notifyAll();
      }
   }

   /**
    * Records the target file in secondary, creates its parent folders, marks it to be deleted when
    * the VM exits, and opens a fresh FileOutputStream, which truncates any existing file;
    * writeChunk and finish rely on this stream.
    */
   public void open(String path) throws ErrorCodeException {
      File file = new File(path);
      this.secondary = file;
      file.deleteOnExit();
      File parent = ((File)this.secondary).getParentFile();
      if (parent != null) {
         parent.mkdirs();
      }

      // Cleared first so that a failed open leaves no earlier stream behind.
      this.primary = null;

      try {
         this.primary = new FileOutputStream((File)this.secondary);
      } catch (FileNotFoundException e) {
         e.printStackTrace();
         throw new ErrorCodeException(3, e.getMessage());
      }
   }

   /**
    * Reads the whole file into memory, then plays it through a new AudioTrack stored in extra:
    * stream type 3, 16000 Hz, channel mask 4, encoding 2 and mode 1 are the Android constants for
    * the music stream, mono, 16-bit PCM and streaming mode. The bytes after the header are written
    * in a blocking loop until the end or a failed write, then stop is called; the track is always
    * released.
    */
   public void playAudioFile(String path) {
      this.extra = new AudioTrack(3, 16000, 4, 2, AudioTrack.getMinBufferSize(16000, 4, 2), 1);
      byte[] buffer = new byte[1000];
      ByteArrayOutputStream output = new ByteArrayOutputStream();

      try {
         FileInputStream input = new FileInputStream(new File(path));
         try {
            // read returns -1 at the end of the file, which ends the loop; an empty file gives an
            // empty array.
            for(int read = input.read(buffer); read >= 0; read = input.read(buffer)) {
               output.write(buffer, 0, read);
            }
         } finally {
            // finally closes the input even when a read throws.
            input.close();
         }

         byte[] data = output.toByteArray();
         ((AudioTrack)this.extra).play();
         // the first 44 bytes are the WAV header
         int position = 44;

         while(position < data.length) {
            int written = ((AudioTrack)this.extra).write(data, position, data.length - position);
            if (written <= 0) {
               break;
            }
            position += written;
         }

         ((AudioTrack)this.extra).stop();
      } catch (IOException e) {
         // The IOException becomes error code 3 and is thrown undeclared, because this method
         // declares no checked exceptions.
         throw sneakyThrow(new ErrorCodeException(3, e.getMessage()));
      } finally {
         ((AudioTrack)this.extra).release();
      }
   }

   /**
    * Leaves the current frame: if one is open, it must be the current block, and the current block
    * moves up to its parent; if none is open, nothing changes.
    */
   public void popFrame() {
      HtmlNode frame = (HtmlNode)this.extra;
      if (frame != null) {
         Assert.check((HtmlNode)this.secondary == frame);
         this.secondary = ((HtmlNode)this.extra).parent;
         this.extra = null;
      }

   }

   /**
    * Type 3 posts StateRunnable action 1 to the UI thread of the stored activity; other types set
    * the stored view fully opaque at once, on the calling thread. A null activity or view does
    * nothing.
    */
   public void resetAlpha() {
      switch(this.type) {
      case 3:
         Activity activity = (Activity)this.primary;
         if (activity != null) {
            activity.runOnUiThread(new StateRunnable(this, 1));
         }
         break;
      default:
         View view = (View)this.secondary;
         if (view != null) {
            view.setAlpha(1.0F);
         }
      }

   }

   /**
    * Type 3 posts StateRunnable action 0, and any other type posts Refresher action 8; both need
    * the activity in primary and do nothing when it is null.
    */
   public void runOnUiThreadStart() {
      switch(this.type) {
      case 3:
         Activity activity = (Activity)this.primary;
         if (activity != null) {
            activity.runOnUiThread(new StateRunnable(this, 0));
         }
         break;
      default:
         Activity target = (Activity)this.primary;
         if (target != null) {
            target.runOnUiThread(new Refresher(this, 8));
         }
      }

   }

   /**
    * Type 5 prints the self-reference count, then follows the parent chain through primary and
    * lists each frame's class from innermost outward, e.g. "[ClassStack (self-refs: 0) B A]". Type
    * 7 joins the event, the middle value and the target with spaces.
    */
   @Override
   public String toString() {
      switch(this.type) {
      case 7:
         return this.primary + " " + this.secondary + " " + this.extra;
      default:
         return super.toString();
      }
   }

   /**
    * The type comes second and the last argument goes into extra.
    */
   public BuilderState(Object primary, int type, Object secondary, Object extra) {
      this.type = type;
      this.primary = primary;
      this.secondary = secondary;
      this.extra = extra;
   }

   public BuilderState(int type) {
      this.type = type;
   }

   public BuilderState(Notificator notificator, Context context, Intent intent) {
      this.type = 25;
      this.extra = notificator;
      this.primary = context;
      this.secondary = intent;
   }

   public BuilderState() {
      this.type = 28;
      this.primary = null;
      this.secondary = null;
      this.extra = null;
   }

   /**
    * Appends the first length bytes of data to the stream from open. On a write failure the file
    * is deleted and the stream closed and cleared, the same cleanup finish uses, before the error
    * is rethrown as error code 3.
    */
   public void writeChunk(int length, byte[] data) throws ErrorCodeException {
      try {
         ((FileOutputStream)this.primary).write(data, 0, length);
      } catch (IOException e) {
         File file = (File)this.secondary;
         if (file != null) {
            file.delete();
            this.secondary = null;
         }

         FileOutputStream output = (FileOutputStream)this.primary;
         if (output != null) {
            try {
               output.close();
            } catch (IOException closeError) {
               closeError.printStackTrace();
            }

            this.primary = null;
         }

         throw new ErrorCodeException(3, e.getMessage());
      }

   }

   // Rethrows a checked exception without declaring it.
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      // The cast is unchecked and erased at runtime, so the original throwable is thrown unchanged
      // and no value is ever returned; callers write throw sneakyThrow(...) only to satisfy the
      // compiler.
      throw (T)thrown;
   }
}
