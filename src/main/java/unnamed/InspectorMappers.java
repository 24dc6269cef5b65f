/*
 * Static wrappers that each make one platform call. Four of them register a tint property with a
 * PropertyMapper and return the integer id the mapper assigns. The others create an inspection
 * exception, build a TouchDelegateInfo from a map, and turn on session tickets for an SSL socket.
 */
package unnamed;

import android.net.ssl.SSLSockets;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.inspector.InspectionCompanion;
import android.view.inspector.PropertyMapper;

import java.util.Map;

import javax.net.ssl.SSLSocket;

public abstract class InspectorMappers {
    public static int mapBackgroundTint(PropertyMapper propertyMapper, int i) {
        // i is the attribute id given to mapObject. The returned property id is what an inspection
        // companion later uses to read that property's value.
        return propertyMapper.mapObject("backgroundTint", i);
    }

    public static int mapDrawableTint(PropertyMapper propertyMapper, int i) {
        return propertyMapper.mapObject("drawableTint", i);
    }

    public static int mapDrawableTintMode(PropertyMapper propertyMapper, int i) {
        return propertyMapper.mapObject("drawableTintMode", i);
    }

    public static int mapBackgroundTintMode(PropertyMapper propertyMapper, int i) {
        return propertyMapper.mapObject("backgroundTintMode", i);
    }

    public static InspectionCompanion.UninitializedPropertyMapException createUninitializedException() {
        return new InspectionCompanion.UninitializedPropertyMapException();
    }

    public static AccessibilityNodeInfo.TouchDelegateInfo createTouchDelegateInfo(Map map) {
        return new AccessibilityNodeInfo.TouchDelegateInfo(map);
    }

    public static void enableSessionTickets(SSLSocket sSLSocket) {
        // The setting applies only to this socket and is always set to true, never false.
        SSLSockets.setUseSessionTickets(sSLSocket, true);
    }
}
