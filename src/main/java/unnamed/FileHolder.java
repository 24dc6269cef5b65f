/*
 * A base for types that hold a non-null File; the constructor throws a NullPointerException when
 * given null.
 */
package unnamed;

import java.io.File;

public abstract class FileHolder {
  public final File file;

  public FileHolder(File file) {
    if(file == null) throw null;
    this.file = file;
  }

  public abstract File getFile();
}
