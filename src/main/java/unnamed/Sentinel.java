package unnamed;

import java.io.Serializable;

public final class Sentinel implements ResponseConverter, Serializable {
  private static final long serialVersionUID = 1L;

  public static final Sentinel UNSET = new Sentinel(null);
  public static final Sentinel NOT_FOUND = new Sentinel(null);

  public final Object value;

  /**
   * @param value Object this instance returns from {@link #convert}
   */
  public Sentinel(Object value) {
    this.value = value;
  }

  public static boolean isUnset(ResponseConverter l) {
    // identity comparison: only the shared instance counts
    return l == UNSET;
  }

  @Override
  public final Object convert(ValueContext contextCanBeNull) { return value; }
}
