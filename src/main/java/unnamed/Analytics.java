/*
 * Sign-up analytics: the phone verification steps are logged as Firebase events through
 * AnalyticsLogger.
 */
package unnamed;

public final class Analytics {

    /**
     * The service answered pendingVerification: a code is on its way to the phone.
     */
    public static void logPendingVerification() {
        AnalyticsLogger.logEvent(BaseApplication.dictApp, "SignUp_Pending_Verification");
    }

    /**
     * A verification code was sent again.
     */
    public static void smsSent() {
        AnalyticsLogger.logEvent(BaseApplication.dictApp, "SignUp_Sms_Sent");
    }
}
