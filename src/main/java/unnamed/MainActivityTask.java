/*
 * Runnable that carries a task id, a MainActivity and a string argument, and acts when posted. Id
 * 0 shows a purchase screen chosen by the remote-config value "inapp_type_new", passing the
 * argument along to showFragmentDialog. Any other id adds a promo fragment chosen by the argument
 * under the tag "ab1". Both paths check the activity's state first, so nothing is stacked on top
 * of a dialog already showing.
 */
package unnamed;

import android.util.Log;

import androidx.fragment.app.FragmentTransaction;

import com.fenlerel.msdict.viewer.MainActivity;

public final class MainActivityTask implements Runnable {
    public final int taskId;
    public final MainActivity activity;
    public final String argument;

    public MainActivityTask(int type, MainActivity obj, String string) {
        this.taskId = type;
        this.activity = obj;
        this.argument = string;
    }


    public final void run() {
        String argument3 = this.argument;
        MainActivity activity = this.activity;
        switch (this.taskId) {
            case 0:
                // Skipped when the "ab1" fragment is already shown, any dialog is showing or the
                // activity is destroyed, since the task may run after the activity has changed.
                if (!activity.isFragmentShown("ab1") && !activity.isAnyDialogShowing() && !activity.isDestroyed()) {
                    AppSettings.getSettingsHolder().getClass();
                    String inappType = FeatureFlags.getString2("inapp_type_new");
                    // Subscription type: option values 1 to 6 pass through unchanged, and any
                    // other value raises an illegal-argument error. Enums.ordinal (option - 1)
                    // then picks one of six dialog classes by its result 0 to 5; any other result
                    // shows nothing.
                    if (inappType.equals("subscription")) {
                        int option = AppSettings.getSubscriptionOption(activity);
                        int optionIndex;
                        switch (option) {
                            case 1:
                                optionIndex = 1;
                                break;
                            case 2:
                                optionIndex = 2;
                                break;
                            case 3:
                                optionIndex = 3;
                                break;
                            case 4:
                                optionIndex = 4;
                                break;
                            case 5:
                                optionIndex = 5;
                                break;
                            case 6:
                                optionIndex = 6;
                                break;
                            default:
                                CallbackDispatcher.throwIllegalArgument(" bla bla  ne znaem za int: " + option);
                                return;
                        }
                        switch (Enums.ordinal(optionIndex)) {
                            case 0:
                                activity.showFragmentDialog(new Subscription6Dialog(), "qz1", argument3);
                                break;
                            case 1:
                                activity.showFragmentDialog(new BuyFragment(), "iz1", argument3);
                                break;
                            case 2:
                                activity.showFragmentDialog(new BuyFragment2(), "jz1", argument3);
                                break;
                            case 3:
                                activity.showFragmentDialog(new SubscriptionDialog(), "kz1", argument3);
                                break;
                            case 4:
                                activity.showFragmentDialog(new YearlyOfferDialog(), "mz1", argument3);
                                break;
                            case 5:
                                activity.showFragmentDialog(new BuyFragment3(), "pz1", argument3);
                                break;
                        }
                    } else if (inappType.equals("not-initialized")) {
                        activity.showFragmentDialog(new BuyScreenFragment(), "de", argument3);
                    } else if (inappType.equals("one-time")) {
                        // One-time type: the five listed source strings get BuyScreenFragment2,
                        // every other argument gets BuyScreenFragment. Both are shown under the tag "de".
                        switch (argument3) {
                            default:

                                activity.showFragmentDialog(new BuyScreenFragment(), "de", argument3);
                                break;
                            case "Notification_Bulk":
                            case "On_Startup":
                            case "Article_Popup":
                            case "Notification_Personal":
                            case "Notification_Trial":
                                activity.showFragmentDialog(new BuyScreenFragment2(), "de", argument3);
                                break;
                        }
                    } else {
                        Log.e("MSDict:", "Unknown inapp type: ".concat(inappType));
                        activity.showFragmentDialog(new BuyScreenFragment(), "de", argument3);
                    }
                }
                break;
            default:
                MainActivity mainActivity = this.activity;
                // Promo path: nothing is added while any dialog is showing.
                if (!mainActivity.isAnyDialogShowing()) {
                    FragmentTransaction fragmentTransaction = mainActivity.getSupportFragmentManager().beginTransaction();
                    String object = this.argument;
                    AppPromoFragment promoFragment = null;
                    switch (object) {
                        case "translator":
                            promoFragment = new TranslatorPromoFragment();
                            break;
                        case "office":
                            promoFragment = new OfficeApplication();
                            break;
                        case "media":
                            promoFragment = new UbReaderWestFragment();
                            break;
                        case "quick_pdf_scanner":
                            promoFragment = new PdfScannerPromoFragment();
                            break;
                        case "file_commander":
                            promoFragment = new FileCommanderPromoFragment();
                            break;
                    }
                    // The tag "ab1" is the one the id-0 path checks, so a promo shown here blocks
                    // the purchase screen. commitAllowingStateLoss lets the commit go through even
                    // after the activity's state was saved.
                    if (promoFragment != null) {
                        fragmentTransaction.add(promoFragment, "ab1");
                        fragmentTransaction.commitAllowingStateLoss();
                    }
                }
        }
    }
}
