/*
 * One Comparator class serves several unrelated orderings, chosen by the integer given at
 * construction. compare casts both arguments to the type that case expects and forwards them to a
 * static comparison method. The selector never changes after construction, so each instance is one
 * consistent ordering.
 */
package unnamed;

import androidx.constraintlayout.core.utils.GridCore;

import com.facebook.internal.instrument.InstrumentData;
import com.facebook.internal.instrument.anrreport.ANRHandler;
import com.facebook.internal.instrument.crashreport.CrashHandler;
import com.facebook.internal.instrument.errorreport.ErrorReportData;
import com.facebook.internal.instrument.errorreport.ErrorReportHandler;
import com.google.firebase.crashlytics.internal.common.SessionReportingCoordinator;
import com.google.firebase.crashlytics.internal.model.CrashlyticsReport;
import com.google.firebase.crashlytics.internal.persistence.CrashlyticsReportPersistence;
import com.google.firebase.inappmessaging.internal.InAppMessageStreamManager;
import com.google.internal.firebase.inappmessaging.v1.CampaignProto;

import java.io.File;
import java.util.Comparator;

public final class SwitchComparator implements Comparator {
    /**
     * Values 0 to 7 choose a delegate. Any other value compares the arguments as Double in natural
     * order; for example, new SwitchComparator(9) places 2.5 before 3.0.
     */
    public final int switching_field;

    public SwitchComparator(int i) {
        this.switching_field = i;
    }

    @Override // java.util.Comparator
    public final int compare(Object obj, Object obj2) {
        switch (this.switching_field) {
            case 0:
                return ANRHandler.a((InstrumentData) obj, (InstrumentData) obj2);
            case 1:
                return ((CrashHandler.Companion) null).b((InstrumentData) obj, (InstrumentData) obj2);
            case 2:
                // Cases 2 and 3 both compare File objects, using two different
                // CrashlyticsReportPersistence orderings.
                return CrashlyticsReportPersistence.d((File) obj, (File) obj2);
            case 3:
                return CrashlyticsReportPersistence.c((File) obj, (File) obj2);
            case 4:
                return ErrorReportHandler.c((ErrorReportData) obj, (ErrorReportData) obj2);
            case 5:
                return GridCore.a((String) obj, (String) obj2);
            case 6:
                return InAppMessageStreamManager.u((CampaignProto.ThickContent) obj, (CampaignProto.ThickContent) obj2);
            case 7:
                return SessionReportingCoordinator.c((CrashlyticsReport.CustomAttribute) obj,
                        (CrashlyticsReport.CustomAttribute) obj2);
            default:
                return ((Double) obj).compareTo((Double) obj2);
        }
    }
}
