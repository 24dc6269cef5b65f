/*
 * Bundles unrelated callbacks behind one class whose int type picks the behaviour in onExecuted,
 * with shared instances held in static fields. Static helpers log with a stack trace,
 * store a string preference, and move a DocView one line at a time. handleKeyEvent maps D-pad keys
 * to those scrolling helpers or to horizontal scrolling, and Enter or D-pad center to following
 * the selected link. onExecuted records the daily usage ping, and the billing acknowledgement
 * callback reads the result.
 */
package unnamed;

import android.util.Log;
import android.view.KeyEvent;

import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingResult;
import com.fenlerel.connect.common.io.ApiErrorCode;
import com.fenlerel.connect.common.util.ApiExecutionListener;
import com.fenlerel.msdict.viewer.views.ArticleView;

public class KeyHandler implements ApiExecutionListener, AcknowledgePurchaseResponseListener {
   public static final KeyHandler TYPE_1 = new KeyHandler(1);
   public static final KeyHandler TYPE_2 = new KeyHandler(2);
   public static final KeyHandler TYPE_3 = new KeyHandler(3);
   public static final KeyHandler TYPE_4 = new KeyHandler(4);
   public static final KeyHandler TYPE_5 = new KeyHandler(5);
   public static final KeyHandler TYPE_6 = new KeyHandler(6);
   public static final KeyHandler TYPE_7 = new KeyHandler(7);
   public static final KeyHandler TYPE_9 = new KeyHandler(9);
   public static final KeyHandler TYPE_10 = new KeyHandler(10);
   public static final KeyHandler TYPE_11 = new KeyHandler(11);
   public static final KeyHandler TYPE_12 = new KeyHandler(12);
   public static final KeyHandler TYPE_14 = new KeyHandler(14);
   public static final KeyHandler TYPE_15 = new KeyHandler(15);
   public static final KeyHandler TYPE_16 = new KeyHandler(16);
   public final int type;

   public KeyHandler(int type) {
      this.type = type;
   }

   /**
    * When both message and error are null, an IllegalArgumentException is logged in their place so
    * a stack trace still appears; a null message alone prints as "null".
    */
   public static void logError(int priority, String tag, String message, RuntimeException error) {
      Log.println(priority, tag, message + "\n" + Log.getStackTraceString(error == null && message == null ? new IllegalArgumentException("null message and exception") : error));
   }

   /**
    * Takes one step per loop pass and repeats while count stays positive, so a count of 0 moves
    * once and a count of 2 up to three times. Returns false only if the first step fails, and true
    * once any step succeeded.
    */
   public static boolean scrollUpBy(int count, DocView docView) {
      boolean scrolled = false;

      while(true) {
         Position position = docView.scroll;
         Bounds viewport = docView.bounds;
         Cursor2 cursor = docView.cursor;
         int moved;
         if (docView.rootBox == null) {
            moved = 0;
         } else {
            // save() reports whether the cursor was free, and every path calls restore() only in
            // that case.
            boolean cursorHidden = cursor.save();
            ResultFlag flag = new ResultFlag();
            // Moving the selection takes precedence over scrolling; its success alone counts as a
            // step.
            if (docView.findNext(flag)) {
               if (cursorHidden) {
                  cursor.restore();
               }

               moved = 1;
            } else {
               int offset = position.y;
               // bottom is the content coordinate of the viewport's lower edge, and the span under
               // it decides how far to scroll.
               int bottom = viewport.height() + offset;
               InlineSpan line = docView.rootBox.findLineAt(bottom);
               int step;
               if (line != null) {
                  if (line.getChildCount() != 0) {
                     int top = line.getY();

                     int row;
                     // Sums row heights from the span's top until they reach bottom; with top 100,
                     // rows of 20 and bottom 130 it stops at row 1, and the next row's height, 20,
                     // becomes the step.
                     for(row = 0; row < line.getChildCount(); ++row) {
                        top += line.getLineHeight(row);
                        if (top >= bottom) {
                           break;
                        }
                     }

                     if (row == line.getChildCount()) {
                        --row;
                     }

                     if (row < line.getChildCount() - 1) {
                        ++row;
                        step = line.getLineHeight(row);
                     } else {
                        // find the next span that has content
                        InlineSpan next;
                        InlineSpan child;
                        // Skips spans with no children and descends through firstChild until a
                        // span without one; that span's first row height becomes the step, and
                        // finding none gives a step of 0.
                        for(next = line.nextLine(); next != null; next = child) {
                           while(next != null && next.getChildCount() == 0) {
                              next = next.nextLine();
                           }

                           if (next == null) {
                              break;
                           }

                           child = next.firstChild;
                           if (child == null) {
                              break;
                           }
                        }

                        if (next != null) {
                           if (next.getChildCount() == 0) {
                              step = docView.getScrollStep() / 2;
                           } else {
                              step = next.getLineHeight(0);
                           }
                        } else {
                           step = 0;
                        }
                     }
                  } else {
                     step = docView.getScrollStep() / 2;
                  }

                  if (step == 0) {
                     step = 0;
                  }
               } else {
                  step = 0;
               }

               // scrollVertically gets the negated step; a nonzero return counts as a move.
               if (step != 0 && docView.scrollVertically(-step) != 0) {
                  moved = 1;
               } else {
                  moved = 0;
               }

               // The selection is tried again after scrolling. If it still cannot move and nothing
               // has moved yet, the view jumps by offset minus content height, but only when the
               // content is taller than the viewport and extends past its bottom.
               if (!docView.findNext(flag)) {
                  if (moved == 0 && docView.contentHeight() > viewport.height()) {
                     int currentOffset = position.y;
                     if (viewport.height() + currentOffset < docView.contentHeight()) {
                        if (docView.scrollVertically(position.y - docView.contentHeight()) != 0) {
                           moved = 1;
                        } else {
                           moved = 0;
                        }
                     }
                  }

                  // As a last resort, with links present and the flag set by findNext,
                  // the selection collapses to its start, which counts as a step.
                  if (docView.linkCount() != 0 && moved == 0 && flag.value) {
                     int start = docView.getSelectionStart();
                     docView.setSelection(start, start, null, null);
                     moved = 1;
                  }

                  if (cursorHidden) {
                     cursor.restore();
                  }
               } else {
                  if (cursorHidden) {
                     cursor.restore();
                  }

                  moved = 1;
               }
            }
         }

         // A failed step ends the loop, reporting whether earlier steps succeeded.
         if (moved == 0) {
            return scrolled;
         }

         int remaining = count - 1;
         if (count <= 0) {
            return true;
         }

         count = remaining;
         scrolled = true;
      }
   }

   /**
    * Mirror of scrollUpBy keyed to the viewport's top edge: the step is the height of the row
    * containing the offset, scrollVertically gets it unnegated, and the fallback scrolls by the whole
    * offset unless it is already 0. The same count rule applies, so up to count + 1 steps run.
    */
   public static boolean scrollDownBy(int count, DocView docView) {
      boolean scrolled = false;

      while(true) {
         Position position = docView.scroll;
         Cursor2 cursor = docView.cursor;
         int moved;
         if (docView.rootBox == null) {
            moved = 0;
         } else {
            boolean cursorHidden = cursor.save();
            ResultFlag flag = new ResultFlag();
            if (docView.findPrevious(flag)) {
               if (cursorHidden) {
                  cursor.restore();
               }

               moved = 1;
            } else {
               int offset = position.y;
               InlineSpan line = docView.rootBox.findLineAt(offset);
               int step;
               if (line != null) {
                  if (line.getChildCount() != 0) {
                     int top = line.getY();

                     int row;
                     for(row = 0; row < line.getChildCount(); ++row) {
                        top += line.getLineHeight(row);
                        if (top >= offset) {
                           break;
                        }
                     }

                     if (row == line.getChildCount()) {
                        --row;
                     }

                     step = line.getLineHeight(row);
                  } else {
                     step = docView.getScrollStep() / 2;
                  }

                  if (step == 0) {
                     step = 0;
                  }
               } else {
                  step = 0;
               }

               if (step != 0 && docView.scrollVertically(step) != 0) {
                  moved = 1;
               } else {
                  moved = 0;
               }

               if (!docView.findPrevious(flag)) {
                  if (moved == 0) {
                     int currentOffset = position.y;
                     if (currentOffset != 0) {
                        if (docView.scrollVertically(currentOffset) != 0) {
                           moved = 1;
                        } else {
                           moved = 0;
                        }
                     }
                  }

                  // Here collapsing needs a non-empty selection rather than links.
                  int start = docView.getSelectionStart();
                  if (docView.getSelectionLength() != 0 && moved == 0 && flag.value) {
                     docView.setSelection(start, start, null, null);
                     moved = 1;
                  }

                  if (cursorHidden) {
                     cursor.restore();
                  }
               } else {
                  if (cursorHidden) {
                     cursor.restore();
                  }

                  moved = 1;
               }
            }
         }

         if (moved == 0) {
            return scrolled;
         }

         int remaining = count - 1;
         if (count <= 0) {
            return true;
         }

         count = remaining;
         scrolled = true;
      }
   }

   public static void saveGlobalPref(String key, String value) {
      // Writes into the "global_prefs" store, replacing any earlier value under key.
      Prefs.get("global_prefs").edit().putString(key, value).apply();
   }

   public boolean handleKeyEvent(int keyCode, KeyEvent event, ArticleView view) {
      DocView docView = view.getDocView();
      // Codes follow KeyEvent: 19 and 20 are D-pad up and down, 21 and 22 left and right, 23
      // center and 66 Enter. Center and Enter fall through to link handling, and other keys return
      // false. Up goes to scrollDownBy and down to scrollUpBy.
      if (keyCode != 66) {
         switch(keyCode) {
         case 19:
            return scrollDownBy(event.getRepeatCount(), docView);
         case 20:
            return scrollUpBy(event.getRepeatCount(), docView);
         case 21:
            // Horizontal moves scale with repeats: a repeat count of 2 scrolls 3 * 20 = 60 units.
            return docView.scrollHorizontally((event.getRepeatCount() + 1) * 20) != 0;
         case 22:
            return docView.scrollHorizontally((event.getRepeatCount() + 1) * -20) != 0;
         case 23:
            break;
         default:
            return false;
         }
      }

      // The target and text of the link at the caret go to the view's link listener when both exist; the
      // key counts as handled even when nothing happens.
      if (docView.linkCount() > 0) {
         Selection link = docView.getSelection(docView.caret);
         if (link != null && link.href != null) {
            String text = docView.getTextRange(link.start, link.length);
            String target = link.href;
            DictionaryListener listener = view.linkListener;
            if (listener != null) {
               listener.onSearchResult(target, text, null);
            }
         }
      }

      return true;
   }

   @Override
   public void onAcknowledgePurchaseResponse(BillingResult result) {
      result.getResponseCode();
      result.getDebugMessage();
   }

   @Override
   public void onExecuted(ApiErrorCode code) {
      // Type 19 records the ping; every other type records the test event.
      switch(this.type) {
      case 19:
         if (code != null) {
            if (DebugFlag.ANON_UTILS_LOGS.enabled) {
               String message = "could not do msapps ping: " + code;
               Log.println(5, "AnonUtils", message + "\n" + Log.getStackTraceString(null));
            }
         } else {
            boolean logsEnabled = DebugFlag.ANON_UTILS_LOGS.enabled;
            // On success the next due time, now plus 86,400,000 ms (one day), is stored under the
            // ping key. A non-null code only logs a warning when ANON_UTILS_LOGS is on and leaves
            // the stored time unchanged.
            long nextTime = System.currentTimeMillis() + 86400000L;
            Prefs.get("com.fenlerel.office.timesettings").edit().putLong("Ping", nextTime).apply();
         }

         return;
      default:
         if (code != null) {
            if (DebugFlag.ANON_UTILS_LOGS.enabled) {
               String message = "could not send msapps test event: " + code;
               Log.println(5, "AnonUtils", message + "\n" + Log.getStackTraceString(null));
            }
         } else {
            boolean logsEnabled = DebugFlag.ANON_UTILS_LOGS.enabled;
            long nextTime = System.currentTimeMillis() + 86400000L;
            // Same one-day schedule, stored under the test event key.
            Prefs.get("com.fenlerel.office.timesettings").edit().putLong("MSAPPS_DAU - Test Event", nextTime).apply();
         }

         return;
      }
   }

}
