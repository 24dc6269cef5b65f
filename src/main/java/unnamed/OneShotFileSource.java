/*
 * Gives out its file on the first getFile call only; each later call returns null because consumed
 * stays set.
 */
package unnamed;

import java.io.File;

public final class OneShotFileSource extends FileHolder {
    public boolean consumed;

    public OneShotFileSource(final File file) {
        super(file);
    }

    @Override
    public final File getFile() {
        if (this.consumed) {
            return null;
        }
        this.consumed = true;
        return this.file;
    }
}
