/*
 * A single-method callback that receives a SerializerProvider2, so a lambda can implement it.
 */
package unnamed;

public interface ResultCallback2 {
	void accept(SerializerProvider2 provider);
}
