package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.util.Log;

import com.fenlerel.libs.msbase.ads.SmartAdBanner;
import com.fenlerel.msdict.viewer.MainActivity;
import com.fenlerel.msdict.viewer.TTTCircleActivity;
import com.fenlerel.msdict.viewer.views.SearchView;

import java.io.File;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.logging.Level;

public final class TaskRunnable implements Runnable {
   public final int kind;
   public final Object target;

   public TaskRunnable(Object target, int kind) {
      this.kind = kind;
      this.target = target;
   }

   @Override
   public final void run() {
      switch(this.kind) {
      case 0:
         ((ActivityRefresher)this.target).activity.refreshContent();
         break;
      case 1:
         ((MainActivity)((AppBroadcastReceiver)this.target).target).startDatabaseDownload();
         break;
      case 2:
         ((SearchSession)((LazyValue)this.target).value).close();
         break;
      case 3:
         SearchSession idleSession = (SearchSession)this.target;
         if (idleSession.pendingTask != null) {
            idleSession.setBusy(true);
            Object[] watched = new Object[2];
            Token token = idleSession.token;
            token.clear(null);
            idleSession.log.log(2, "Entering IDLE state");
            idleSession.stateHolder.setState(SessionState.IDLE);
            ListenerSet listeners = idleSession.listeners;
            watched[0] = idleSession.owner;
            watched[1] = token;

            // close the session if its owner or its token is still registered
            for(int index = 0; index < 2; ++index) {
               if (((Set)listeners.set).contains(watched[index])) {
                  idleSession.close();
                  break;
               }
            }
         }
         break;
      case 4:
         SearchSession heldSession = ((SessionHolder)this.target).session;
         heldSession.timer.cancel();
         if (heldSession.running) {
            heldSession.worker.stop();
         }
         break;
      case 5:
         ((SessionOwner)this.target).session.close();
         break;
      case 6:
         ListenerEntry entry = (ListenerEntry)this.target;
         Collection pendingList = entry.owner.session.pendingList;
         if (pendingList != null) {
            pendingList.remove(entry);
            if (((ListenerEntry)this.target).owner.session.pendingList.isEmpty()) {
               SearchSession entrySession = ((ListenerEntry)this.target).owner.session;
               entrySession.listeners.update(entrySession.owner, false);
               entrySession = ((ListenerEntry)this.target).owner.session;
               entrySession.pendingList = null;
               if (entrySession.finished.get()) {
                  CollationTable holder = ((ListenerEntry)this.target).owner.session.holder;
                  Result emptyResult = SearchSession.EMPTY_RESULT;
                  synchronized(holder.lock) {
                     if (holder.pending != null) {
                        return;
                     }

                     holder.pending = emptyResult;
                     if (!((HashSet)holder.waiters).isEmpty()) {
                        return;
                     }
                  }

                  ((SearchSession)holder.owner).token.release(emptyResult);
               }
            }
         }
         break;
      case 7:
         Dispatcher dispatcher = ((SessionTask)this.target).dispatcher;
         Result noneResult = SearchSession.NONE_RESULT;
         dispatcher.executor.execute(new ActionRunnable(2, dispatcher, noneResult));
         break;
      case 8:
         ErrorLog.log("RefreshApiTokenRunnable.run");
         DialogContext dialogContext = (DialogContext)this.target;

         try {
            ApiAccess apiAccess = dialogContext.getApiAccess();
            ErrorLog.log("refreshApiAccess", apiAccess);
            if (apiAccess != null) {
               if (apiAccess.expiration.isExpired()) {
                  dialogContext.showDialog(false, true, new ErrorCode(13), false, new PublicSuffixHelper(9));
               } else {
                  ExecutorService networkExecutor = NetworkExecutor.executor;
                  if (!Assert.isMainThread()) {
                     dialogContext.retryLater(60000L, null);
                  } else {
                     apiAccess.client().refreshApiAccess();
                     apiAccess.account.request().then(new AccessRefreshCallback(dialogContext, 0));
                  }
               }
            }
         } catch (Throwable refreshError) {
            ErrorLog.log("refreshApiAccess", refreshError);
         }
         break;
      case 9:
         Increment increment = (Increment)this.target;
         long previous = increment.previous;
         // doubles the value, keeping the old one if doubling overflows
         long increased = Math.max(2L * previous, previous);
         Counter counter = (Counter)increment.counter;
         if (counter.value.compareAndSet(previous, increased)) {
            Counter.logger.log(Level.WARNING, "Increased {0} to {1}", new Object[]{counter.name, Long.valueOf(increased)});
         }
         break;
      case 10:
         ((BackgroundTask)this.target).executor.execute(((BackgroundTask)this.target).task);
         synchronized(((BackgroundTask)this.target).lock) {
            ((BackgroundTask)this.target).pendingCount = Integer.MAX_VALUE;
            ((BackgroundTask)this.target).notifyState();
         }
         break;
      case 11:
         OpusRecorder recorder = (OpusRecorder)this.target;
         if (recorder.state == 1) {
            ByteBuffer buffer = ByteBuffer.allocateDirect(recorder.bufferSize);

            while(true) {
               if (recorder.state == 0) {
                  break;
               }

               if (recorder.state == 2) {
                  try {
                     Thread.sleep(10L);
                  } catch (Exception sleepError) {
                     Log.e("wc1", sleepError.toString());
                  }
               } else if (recorder.state == 1) {
                  recorder.lock.lock();
                  recorder.reader.readOpusFile(buffer, recorder.bufferSize);
                  int size = recorder.reader.getSize();
                  recorder.lock.unlock();
                  if (size != 0) {
                     ((Buffer)buffer).rewind();
                     byte[] chunk = new byte[size];
                     buffer.get(chunk);
                     recorder.output.write(chunk, 0, size);
                  }

                  System.currentTimeMillis();
                  if (recorder.reader.getFinished() != 0) {
                     break;
                  }
               }
            }

            if (recorder.state != 0) {
               recorder.state = 0;
            }
         }

         RecordingSession recording = ((OpusRecorder)this.target).session;
         if (recording != null) {
            File tempDir = new File(((Context)recording.context).getFilesDir(), "temp");
            if (tempDir.exists()) {
               try {
                  File bufferFile = new File(tempDir, "buffer.opus");
                  if (bufferFile.exists()) {
                     bufferFile.delete();
                  }
               } catch (Exception deleteError) {
               }
            }

            AudioPlaybackView playback = (AudioPlaybackView)recording.playback;
            if (playback != null) {
               playback.release();
            }
         }
         break;
      case 12:
         ((PendingAction)this.target).pending = null;
         if (((PendingAction)this.target).condition.check()) {
            ((PendingAction)this.target).flush();
         }
         break;
      case 13:
         ((Refresher)((RefresherHolder)this.target).refresher).refresh();
         break;
      case 14:
         ReadyListener readyListener = (ReadyListener)this.target;
         readyListener.dispatcher.dispatch(readyListener);
         break;
      case 15:
         Controller controller = (Controller)this.target;
         if (!controller.ready) {
            controller.timer.cancel();
         }
         break;
      case 16:
         Update update = (Update)this.target;
         Controller updateController = update.owner.controller;
         Payload payload = update.payload;
         Status status = Controller.STATUS;
         updateController.apply(payload);
         break;
      case 17:
         ((Flusher)this.target).flush();
         break;
      case 18:
         Preloader.load((Context)this.target);
         break;
      case 19:
         ((SearchView)this.target).updateFocusedState();
         break;
      case 20:
         SmartAdBanner banner = (SmartAdBanner)this.target;
         Context bannerContext = banner.getContext();
         if (bannerContext != null && banner.getState() == BannerState.Resumed) {
            banner.g(bannerContext, BannerRequest.none);
         }
         break;
      case 21:
         InterstitialAdManager adManager = (InterstitialAdManager)this.target;
         MainActivity adActivity = adManager.activity;
         if (adActivity != null) {
            adManager.showAd(adActivity, 4);
         }
         break;
      case 22:
         Looper.prepare();
         if (((BuyFragment1)this.target).getActivity() != null) {
            AppHelper.initBillingConfig(((BuyFragment1)this.target).getActivity(), (BuyFragment1)this.target);
         }
         break;
      case 23:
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
         if (((BuyFragment4)this.target).getActivity() != null) {
            AppHelper.initBillingConfig(((BuyFragment4)this.target).getActivity(), (BuyFragment4)this.target);
         }
         break;
      case 26:
         Looper.prepare();
         if (((BuyFragment5)this.target).getActivity() != null) {
            AppHelper.initBillingConfig(((BuyFragment5)this.target).getActivity(), (BuyFragment5)this.target);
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
