/*
 * Serializable holder pairing one class with an array of classes.
 */
package unnamed;

import java.io.Serializable;

public final class ClassSpec implements Serializable {
   private static final long serialVersionUID = 1L;
   public Class type;
   public Class[] types;
}
