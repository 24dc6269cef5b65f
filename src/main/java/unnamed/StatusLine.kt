/*
 * Holds one of several unrelated values in the generic fields first, second and number, with kind
 * deciding how they are read. parseStatusLine turns an HTTP or ICY status line into a kind-7
 * instance whose toString prints it back. Kind 3 renders a JSON path from parallel key and index
 * arrays, and kind 4 keeps notification preferences and a call counter for a delayed permission
 * request. Kind 1 compares arrays element by element, and kind 2 formats a scheme, host and port.
 * Each method works only on instances built with the matching kind, because it casts the fields
 * accordingly.
 */
package unnamed

import android.Manifest
import android.content.Context
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.fenlerel.msdict.viewer.MainActivity
import java.io.Serializable
import java.net.ProtocolException
import java.lang.reflect.Array as ReflectArray

class StatusLine {
    /**
     * Selects how the other fields are read and which branch of equals and toString applies.
     */
    val kind: Int;
    var first: Any? = null;
    var second: Any? = null;
    /**
     * number serves as the array length, port, status code, path depth or request counter,
     * depending on kind.
     */
    var number: Int = 0;

    companion object {

        /**
         * Parses, for example, HTTP/1.1 200 OK into HTTP_1_1, code 200 and message OK; any
         * malformed line raises a ProtocolException that carries the whole line.
         */
        @JvmStatic
        @Throws(ProtocolException::class)
        fun parseStatusLine(statusLine: String): StatusLine {
            var codeStart: Int;
            val protocol: HttpVersion;
            if (statusLine.startsWith("HTTP/1.")) {
                // Index 8 must be the space after the version, so HTTP/1.1 alone or HTTP/1.1X
                // fails.
                if (statusLine.length < 9 || statusLine.get(8) != ' ') {
                    throw ProtocolException("Unexpected status line: $statusLine");
                }
                // Only minor versions 0 and 1 are accepted, so HTTP/1.2 200 OK is rejected.
                val httpMinorVersion = statusLine.get(7).code - '0'.code;
                codeStart = 9;
                protocol = when (httpMinorVersion) {
                    0 -> HttpVersion.HTTP_1_0;
                    1 -> HttpVersion.HTTP_1_1;
                    else -> throw ProtocolException("Unexpected status line: $statusLine");
                }
            } else if (statusLine.startsWith("ICY ")) {
                // ICY lines carry no version and are treated as HTTP/1.0, with the code starting
                // right after ICY and its space.
                protocol = HttpVersion.HTTP_1_0;
                codeStart = 4;
            } else {
                throw ProtocolException("Unexpected status line: $statusLine");
            }

            if (statusLine.length < codeStart + 3) {
                throw ProtocolException("Unexpected status line: $statusLine");
            }
            val code: Int;
            try {
                // Exactly three characters are parsed, so ICY 200 OK yields code 200.
                code = statusLine.substring(codeStart, codeStart + 3).toInt();
            } catch (e: NumberFormatException) {
                throw ProtocolException("Unexpected status line: $statusLine");
            }

            var message = "";
            // A line that ends right after the code keeps an empty message; otherwise a space must
            // follow the code, so HTTP/1.1 200OK fails.
            if (statusLine.length > codeStart + 3) {
                if (statusLine.get(codeStart + 3) != ' ') {
                    throw ProtocolException("Unexpected status line: $statusLine");
                }
                message = statusLine.substring(codeStart + 4);
            }
            // Kind 7 makes toString print the line back, so an ICY line comes out as HTTP/1.0.
            return StatusLine(protocol, code, message, 7);
        }

    }

    constructor(kind: Int) {
        this.kind = kind;
        when (kind) {
            // Kind 4 starts its request counter at 0 and uses a private preferences file for the
            // asked-once flag.
            4 -> {
                number = 0;
                first = AppContextHolder.context.getSharedPreferences("notification_permission", Context.MODE_PRIVATE);
            }
            else -> {
                // Other kinds share one five-slot array between first and second.
                first = arrayOfNulls<Any>(5);
                second = first;
            }
        }

    }

    /**
     * parseStatusLine uses this constructor with the protocol, status code and message.
     */
    constructor(serializable: Serializable, i: Int, extra: Any?, kind: Int) {
        this.kind = kind;
        first = serializable;
        number = i;
        second = extra;
    }

    constructor(kind: Int, flag: Boolean) {
        this.kind = kind;
    }

    /**
     * Always yields kind 5 with the given value and number.
     */
    constructor(statusCode: Any?, i: Int) {
        kind = 5;
        first = statusCode;
        number = i;

    }

    /**
     * Walks slots 0 through number inclusive; a list descriptor at index 2 followed by a
     * descriptor whose element 0 is named id yields $[2].id.
     */
    fun toJsonPath(): String {
        val sb = StringBuilder("$");
        var index = 0;
        while (index < number + 1) {
            val key = (first as Array<Any?>)[index];
            if (key is FlagDescriptor) {
                val descriptor = key as FlagDescriptor;
                if (descriptor.getKind() == ElementKinds.LIST) {
                    // An index of -1 under a list descriptor writes nothing for that level.
                    if ((second as IntArray)[index] != -1) {
                        sb.append("[");
                        sb.append((second as IntArray)[index]);
                        sb.append("]");
                    }
                } else {
                    val i = (second as IntArray)[index];
                    // A negative element index writes nothing, so a level that has not been
                    // entered is skipped.
                    if (i >= 0) {
                        sb.append(".");
                        sb.append(descriptor.elementName(i));
                    }
                }
            } else if (key != PathMarkers.EMPTY) {
                // Keys that are not descriptors are quoted in brackets, while the EMPTY marker
                // writes nothing.
                sb.append("['")
                sb.append(key);
                sb.append("']");
            }
            index++;
        }
        return sb.toString();
    };

    /**
     * Returns true only when the system dialog is actually requested; on older platforms, or when
     * permission is already granted, it does nothing and returns false.
     */
    fun requestNotificationPermission(activity: MainActivity, callback: Runnable): Boolean {
        val p = first as SharedPreferences;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU &&
            ContextCompat.checkSelfPermission(activity, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
            // Permission is not granted
            if (p.getBoolean("notification_permission_already_asked", false)) {
                // The stored flag means the request happens at most once across launches.
                return false;

            } else {
                // The first two eligible calls only count up; the third, with number at 2, makes
                // the request.
                if (this.number != 2) {
                    this.number++;
                    return false;
                }

                // Permission has not been asked yet, request it.
                ActivityCompat.requestPermissions(
                    activity,
                    arrayOf(Manifest.permission.POST_NOTIFICATIONS),
                    321
                );
                // The callback is kept in second for whoever handles the permission result.
                this.second = callback;

                // apply sets the flag in memory at once and writes it to storage asynchronously.
                p.edit()
                    .putBoolean("notification_permission_already_asked", true)
                    .apply()
                return true;
            }
        }
        return false;
    }

    override fun equals(other: Any?): Boolean {
        when (kind) {
            1 -> {
                // number is the expected array length and first the required array class, while
                // second holds this instance's elements.
                val length = number;
                if (other === this) {
                    return true;
                }
                if (!TypeUtils.isInstanceOf(other, (first as Class<*>)) || ReflectArray.getLength(other) != length) {
                    return false;
                }
                for (index in 0 until length) {
                    val ownItem = ReflectArray.get(second, index)
                    val otherItem = ReflectArray.get(other, index)
                    // Two elements match when they are identical or equal by equals.
                    if (ownItem !== otherItem && ownItem != otherItem) {
                        return false;
                    }
                }
                return true;
            }
        }
        // Every kind other than 1 falls back to identity equality.
        return super.equals(other);
    }

    override fun toString(): String {
        when (kind) {
            2 -> {
                // Determine the base
                val builder = StringBuilder()
                builder.append(first as String)
                builder.append("://")
                if ((second as String).indexOf(':') != -1) {
                    builder.append('[')
                    builder.append(second as String?)
                    builder.append(']')
                } else {
                    builder.append(second as String?)
                }
                // Append the port if it's different
                // than the default one
                var port = number;
                val scheme = (first as String)
                if (port == -1) {
                    port = if (scheme == "http") 80 else if (scheme == "https") 443 else -1
                }

                val defaultPort = if (scheme == "http") 80 else if (scheme == "https") 443 else -1;
                if (port != defaultPort) {
                    builder.append(':')
                    builder.append(port)
                }

                return builder.toString()
            }
            3 -> {
                return toJsonPath();
            }
            // Kinds 6 and 7 rebuild a status line such as HTTP/1.1 404 Not Found, and any version
            // other than 1.0 prints as 1.1.
            6 -> {
                val message = second as String;
                return (StringBuilder().append(if ((first as ProtocolVersion) == ProtocolVersion.HTTP_1_0) "HTTP/1.0" else "HTTP/1.1").append(' ').append(number).append(' ')
                    .append(message)).toString();
            }
            7 -> {
                val message = second as String;
                return (StringBuilder().append(if ((first as HttpVersion) == HttpVersion.HTTP_1_0) "HTTP/1.0" else "HTTP/1.1").append(' ').append(number).append(' ')
                        .append(message)).toString();
            }
        }
        // Kinds without a case here use the default Any representation.
        return super.toString();
    }
}
