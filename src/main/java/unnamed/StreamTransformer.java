/*
 * Maps one Recyclable to another, given a Context3, through its single apply2 method.
 */
package unnamed;

public interface StreamTransformer {

    Recyclable apply2(Recyclable recyclable, Context3 subscriber0);
}
