/*
 * Firebase component factory that passes creation to one of three registrar methods, picked by an
 * int code fixed at construction. The qualified name and the container are forwarded unchanged.
 */
package unnamed;

import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;
import com.google.firebase.components.Qualified;
import com.google.firebase.heartbeatinfo.DefaultHeartBeatController;
import com.google.firebase.messaging.FirebaseMessagingRegistrar;
import com.google.firebase.remoteconfig.RemoteConfigRegistrar;

public final class ComponentFactoryImpl implements ComponentFactory {

    public final int componentType;
    public final Qualified componentName;

    public ComponentFactoryImpl(Qualified qualified, int i) {
        this.componentType = i;
        this.componentName = qualified;
    }

    @Override
    public final Object create(ComponentContainer componentcontainer) {
        Object obj;
        // 0 goes to DefaultHeartBeatController and 1 to FirebaseMessagingRegistrar. Any other
        // value, not only 2, goes to RemoteConfigRegistrar.
        switch (this.componentType) {
            case 0:
                obj = DefaultHeartBeatController.c(componentName, componentcontainer);
                break;

            case 1:
                obj = FirebaseMessagingRegistrar.a(componentName, componentcontainer);
                break;

            default:
                obj = RemoteConfigRegistrar.a(componentName, componentcontainer);
                break;
        }
        return obj;
    }
}
