/*
 * An abstract serializable contract for handlers that can take a value handler, give a descriptor,
 * switch to static typing, narrow to a class and test assignability. All of it is left to
 * subclasses.
 */
package unnamed;

import java.io.Serializable;

public abstract class ScopedHandler implements Serializable
{
    public abstract Object withValueHandler(Object h);

    public abstract HandlerKey getDescriptor(Object direction);

    public abstract ScopedHandler withStaticTyping();

    public abstract ScopedHandler narrowBy(Class cl);

    public abstract boolean isAssignableFrom(ScopedHandler other);
}
