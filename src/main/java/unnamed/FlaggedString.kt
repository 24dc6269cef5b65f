/*
 * Wraps a string whose text form is JSON-quoted and escaped through JsonEscaper when convert is
 * true, and returned unchanged otherwise.
 */
package unnamed

/** A value holding a string that is printed either quoted or as is. */
class FlaggedString(value: String, val convert: Boolean) : BaseValue() {

    /** Returns this value's string. */
    override val value: String

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || javaClass != other.javaClass) return false

        val jsonString = other as FlaggedString

        // Both the flag and the text must match, so the same string quoted and unquoted compares
        // unequal, in line with hashCode, which mixes both.
        return convert == jsonString.convert && value == jsonString.value
    }

    override fun hashCode(): Int {
        var result = convert.hashCode()
        result = 31 * result + value.hashCode()

        return result
    }

    override fun toString(): String {
        var string = value
        if (convert) {
            val escaperBuilder = StringBuilder()
            JsonEscaper.appendQuoted(string, escaperBuilder)
            string = escaperBuilder.toString()
        }

        return string
    }

    init {
        this.value = value.toString()
    }
}
