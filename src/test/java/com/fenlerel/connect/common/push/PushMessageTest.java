package com.fenlerel.connect.common.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

public class PushMessageTest {

    @Test
    public void writesTheWireNames() throws Exception {
        PushMessage msg = PushMessage.simple("a,b", "T", "S", "B", Collections.singletonMap("k", "v"));
        msg.setTimeToLive(60);

        JsonNode json = new ObjectMapper().readTree(msg.writeValueAsString());

        assertEquals(Arrays.asList("a", "b"),
                new ObjectMapper().convertValue(json.get("registration_ids"), List.class));
        assertTrue(json.get("to").isNull());
        assertEquals(60, json.get("time_to_live").asInt());
        assertEquals("high", json.get("priority").asText());
        assertTrue(json.get("content_available").asBoolean());
        assertEquals("v", json.get("data").get("k").asText());
        assertEquals("ms-dismiss-category", json.get("notification").get("click_action").asText());
    }

    @Test
    public void oneRegistrationIdBecomesTheRecipient() {
        PushMessage msg = PushMessage.simple("a,b", "T", "S", "B", null);

        PushMessage single = msg.forRegistrationIds(Collections.singletonList("c"));

        assertEquals("c", single.getTo());
        assertNull(single.getRegistrationIds());
        assertEquals(Arrays.asList("a", "b"), msg.getRegistrationIds());
    }
}
