/*
 * A HandlerFactory that ignores the call descriptor and always returns the shared iw0.e instance.
 */
package unnamed;

public final class BufferPickerImpl extends HandlerFactory {

    @Override
    public final String toString() {
        return "BUFFER_PICKER";
    }

    @Override
    public final iw0 create(CallDescriptor callDescriptor) {
        return iw0.e;
    }
}
