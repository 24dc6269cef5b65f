/*
 * Runs one of many unrelated jobs, chosen by the integer kind; the target object is cast to the
 * type that job expects. Kind and target are fixed at construction, so a mismatched pair fails
 * only inside run, as a ClassCastException. Kind 8 refreshes or re-syncs an API token, and kind 11
 * streams decoded Opus audio to an AudioTrack and then cleans up. Kinds 23 to 28 run billing setup
 * for a purchase screen. Any kind without its own case falls to the default branch, which finishes
 * a TTTCircleActivity.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.util.Log;

import com.fenlerel.connect.client.connect.ApiTokenAndExpiration;
import com.fenlerel.connect.common.api.Profile;
import com.fenlerel.connect.common.beans.ApiToken;
import com.fenlerel.libs.msbase.ads.SmartAdBanner;
import com.fenlerel.msdict.viewer.MainActivity;
import com.fenlerel.msdict.viewer.TTTCircleActivity;
import com.fenlerel.msdict.viewer.views.SearchView;

import java.io.File;
import java.nio.Buffer;
import java.nio.ByteBuffer;

public final class TaskRunnable implements Runnable {
   public final int kind;
   public final Object target;

   /**
    * The kind must match a case in run, and the target must have the type that case casts to.
    */
   public TaskRunnable(Object target, int kind) {
      this.kind = kind;
      this.target = target;
   }

   @Override
   public final void run() {
      switch(this.kind) {
      case 0:
         ((ActivityTask)this.target).activity.refreshContent();
         break;
      case 1:
         ((MainActivity)((AppBroadcastReceiver)this.target).target).startDatabaseDownload();
         break;
      case 8:
         ErrorLog.log("RefreshApiTokenRunnable.run");
         DialogContext dialogContext = (DialogContext)this.target;

         try {
            ApiClient apiAccess = dialogContext.getApiClient();
            ErrorLog.log("refreshApiAccess", apiAccess);
            if (apiAccess != null) {
               // A token with no remaining time, zero or less, triggers a full sync instead of a
               // refresh. Off the main thread, the refresh runnable is reposted to the main
               // handler after 60000 ms (one minute) and no call is made here. On the main thread,
               // refreshApiAccess is sent and its answer is handled in the callback.
               if (apiAccess.tokenAndExpiration.getExpiresInMs() <= 0L) {
                  dialogContext.sync(false, true, null, false, new PublicSuffixHelper(9));
               } else {
                  if (Looper.myLooper() != Looper.getMainLooper()) {
                     BaseApplication.mainHandler.postDelayed(dialogContext.refreshRunnable, 60000L);
                  } else {
                     // The server answers a new token for the session, which then replaces the old one.
                     ApiCall call = dialogContext.newApiCall();
                     ((Profile) call.api(Profile.class)).refreshApiAccess();
                     call.execute().then(result -> {
                        ApiErrorMapper answer = (ApiErrorMapper) result;
                        // Success means a null payload with a non-null storage, which is wrapped
                        // as the new token. Any other answer, including both fields null, is only
                        // logged and the current token stays.
                        if (answer.payload == null && answer.storage != null) {
                           dialogContext.setToken(new ApiTokenAndExpiration((ApiToken) answer.storage));
                        } else {
                           ErrorLog.log("refreshApiAccess failed", answer.payload);
                        }
                     });
                  }
               }
            }
         } catch (Throwable refreshError) {
            // Any throwable from the refresh path is logged and swallowed, so the calling thread
            // carries on.
            ErrorLog.log("refreshApiAccess", refreshError);
         }
         break;
      case 11:
         OpusPlayer player = (OpusPlayer)this.target;
         // The loop is entered only when playState is 1. Inside it, state 0 exits, state 2 waits
         // in 10 ms sleeps, and state 1 reads up to bufferSize bytes per pass. The loop also ends
         // once the Opus tool reports finished.
         if (player.playState == 1) {
            ByteBuffer buffer = ByteBuffer.allocateDirect(player.bufferSize);

            while(true) {
               if (player.playState == 0) {
                  break;
               }

               if (player.playState == 2) {
                  try {
                     Thread.sleep(10L);
                  } catch (Exception sleepError) {
                     Log.e("wc1", sleepError.toString());
                  }
               } else if (player.playState == 1) {
                  // The lock covers only the read and getSize, so the size matches the bytes just
                  // read. The copy and the audio write run after it is released.
                  player.fileLock.lock();
                  player.opusTool.readOpusFile(buffer, player.bufferSize);
                  int size = player.opusTool.getSize();
                  player.fileLock.unlock();
                  if (size != 0) {
                     ((Buffer)buffer).rewind();
                     byte[] chunk = new byte[size];
                     buffer.get(chunk);
                     player.audioTrack.write(chunk, 0, size);
                  }

                  System.currentTimeMillis();
                  if (player.opusTool.getFinished() != 0) {
                     break;
                  }
               }
            }

            if (player.playState != 0) {
               player.playState = 0;
            }
         }

         // Cleanup runs whether or not the loop ran. temp/buffer.opus under the callback context's
         // files directory is deleted, with delete errors ignored, and the pair's second element
         // gets resetAlpha when present.
         CountryCodePicker callback = ((OpusPlayer)this.target).audioCallback;
         if (callback != null) {
            File tempDir = new File(((Context)callback.getFirst()).getFilesDir(), "temp");
            if (tempDir.exists()) {
               try {
                  File bufferFile = new File(tempDir, "buffer.opus");
                  if (bufferFile.exists()) {
                     bufferFile.delete();
                  }
               } catch (Exception deleteError) {
               }
            }

            BuilderState playback = (BuilderState)callback.getSecond();
            if (playback != null) {
               playback.resetAlpha();
            }
         }
         break;
      case 18:
         ZipUtil.initialize((Context)this.target);
         break;
      case 19:
         ((SearchView)this.target).updateFocusedState();
         break;
      case 20:
         SmartAdBanner banner = (SmartAdBanner)this.target;
         Context bannerContext = banner.getContext();
         // The banner reloads only while it is Resumed and has a context, so a paused or detached
         // banner is left alone.
         if (bannerContext != null && banner.getState() == BannerState.Resumed) {
            banner.loadAd2(bannerContext, AdType.none);
         }
         break;
      case 21:
         InterstitialAdManager adManager = (InterstitialAdManager)this.target;
         MainActivity adActivity = adManager.activity;
         if (adActivity != null) {
            adManager.loadAd(adActivity, 4);
         }
         break;
      case 23:
         // Looper.prepare throws if the thread already has a Looper, so kinds 23 to 28 must run on
         // a fresh thread. The same object serves as activity source and billing listener, and a
         // detached one (null activity) is skipped.
         Looper.prepare();
         if (((BuyFragment)this.target).getActivity() != null) {
            AppHelper.initBillingConfig(((BuyFragment)this.target).getActivity(), (BuyFragment)this.target);
         }
         break;
      case 24:
         Looper.prepare();
         if (((BuyFragment2)this.target).getActivity() != null) {
            AppHelper.initBillingConfig(((BuyFragment2)this.target).getActivity(), (BuyFragment2)this.target);
         }
         break;
      case 25:
         Looper.prepare();
         if (((SubscriptionDialog)this.target).getActivity() != null) {
            AppHelper.initBillingConfig(((SubscriptionDialog)this.target).getActivity(), (SubscriptionDialog)this.target);
         }
         break;
      case 26:
         Looper.prepare();
         if (((YearlyOfferDialog)this.target).getActivity() != null) {
            AppHelper.initBillingConfig(((YearlyOfferDialog)this.target).getActivity(), (YearlyOfferDialog)this.target);
         }
         break;
      case 27:
         Looper.prepare();
         if (((BuyFragment3)this.target).getActivity() != null) {
            AppHelper.initBillingConfig(((BuyFragment3)this.target).getActivity(), (BuyFragment3)this.target);
         }
         break;
      case 28:
         Looper.prepare();
         if (((Subscription6Dialog)this.target).getActivity() != null) {
            AppHelper.initBillingConfig(((Subscription6Dialog)this.target).getActivity(), (Subscription6Dialog)this.target);
         }
         break;
      default:
         // Reached by every kind without its own case, so the target must be a TTTCircleActivity.
         // An activity already finishing is left as is, and exceptions from finish are ignored.
         Activity circleActivity = (TTTCircleActivity)this.target;
         if (circleActivity.isFinishing()) {
            break;
         }

         try {
            circleActivity.finish();
         } catch (Exception finishError) {
         }
      }

   }
}
