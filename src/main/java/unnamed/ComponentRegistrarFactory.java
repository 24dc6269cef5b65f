/*
 * Single ComponentFactory class that picks one of several Firebase registrar factory methods by an
 * integer id fixed at construction. create passes the container straight through to the chosen
 * method and returns what it builds.
 */
package unnamed;

import com.google.firebase.abt.component.AbtRegistrar;
import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;
import com.google.firebase.concurrent.ExecutorsRegistrar;
import com.google.firebase.datatransport.TransportRegistrar;
import com.google.firebase.installations.FirebaseInstallationsRegistrar;
import com.google.firebase.platforminfo.DefaultUserAgentPublisher;
import com.google.firebase.sessions.FirebaseSessionsRegistrar;

public final class ComponentRegistrarFactory implements ComponentFactory {
    public final int id;

    @Override
    public final Object create(ComponentContainer p) {
        // Ids 0 through 10 each map to one method; any other id falls to the default, e.g. id 11
        // and id -1 both call TransportRegistrar.a.
        switch (this.id) {
            case 0:
                return AbtRegistrar.a(p);
            case 1:
                return DefaultUserAgentPublisher.a(p);
            case 2:
                return ExecutorsRegistrar.g(p);
            case 3:
                return ExecutorsRegistrar.e(p);
            case 4:
                return ExecutorsRegistrar.a(p);
            case 5:
                return ExecutorsRegistrar.d(p);
            case 6:
                return FirebaseInstallationsRegistrar.a(p);
            case 7:
                return FirebaseSessionsRegistrar.b(p);
            case 8:
                return FirebaseSessionsRegistrar.a(p);
            case 9:
                return TransportRegistrar.c(p);
            case 10:
                return TransportRegistrar.b(p);
            default:
                return TransportRegistrar.a(p);
        }
    }

    public ComponentRegistrarFactory(int i) {
        this.id = i;
    }
}
