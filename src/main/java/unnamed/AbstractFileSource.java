/*
 * Abstract class that only forwards its File to FileSourceBase's constructor.
 */
package unnamed;

import java.io.File;

public abstract class AbstractFileSource extends FileSourceBase {

    public AbstractFileSource(final File file) {
        super(file);
    }

}
