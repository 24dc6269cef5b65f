/*
 * Checks that a PushMessage readdressed to a single registration id sends to it directly and
 * leaves the original message unchanged.
 */
package com.fenlerel.connect.common.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;

public class PushMessageTest {

    @Test
    public void oneRegistrationIdBecomesTheRecipient() {
        // The comma-separated "a,b" becomes two registration ids, as the last assertion shows.
        PushMessage msg = PushMessage.simple("a,b", "T", "S", "B", null);

        PushMessage single = msg.forRegistrationIds(Collections.singletonList("c"));

        assertEquals("c", single.getTo());
        // With one id it goes into "to" and the id list is left null.
        assertNull(single.getRegistrationIds());
        assertEquals(Arrays.asList("a", "b"), msg.getRegistrationIds());
    }
}
