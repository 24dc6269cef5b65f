/*
 * Wraps a Short and reads its 16 bits as an unsigned value from 0 to 65535 for ordering and text,
 * while equality and hashing use the raw Short.
 */
package unnamed

class UnsignedShort(val value: Short) : Comparable<UnsignedShort> {

	override fun compareTo(other: UnsignedShort): Int =
		(value.toInt() and 0xffff).compareTo(other.value.toInt() and 0xffff)

	override fun equals(other: Any?): Boolean {
		if (other !is UnsignedShort) return false
		return value == other.value
	}

	override fun hashCode(): Int {
		return value.hashCode()
	}

	public override fun toString(): String = (value.toInt() and 0xffff).toString()

	companion object
}
