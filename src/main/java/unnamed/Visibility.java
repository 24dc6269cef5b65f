/*
 * Four visibility levels; in ordinal order they are public, protected, internal and private.
 */
package unnamed;

public enum Visibility {
  PUBLIC,
  PROTECTED,
  INTERNAL,
  PRIVATE,
}
