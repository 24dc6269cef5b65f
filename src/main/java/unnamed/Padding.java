/*
 * Holds four boxed padding values, one per side; because they are Integer objects, any side may be
 * null.
 */
package unnamed;

public final class Padding {
  public final Integer left;
  public final Integer top;
  public final Integer right;
  public final Integer bottom;

  public Padding(Integer left, Integer top, Integer right, Integer bottom) {
    this.left = left;
    this.top = top;
    this.right = right;
    this.bottom = bottom;
  }
}
