/*
 * Pins down ApiClient's JSON helpers. They read a string or an array field of a top-level object.
 * For text that is not JSON, a non-object, a missing key or a value of the wrong type, they give
 * null rather than throwing.
 */
package com.soldetix.serial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ApiClientTest {

    private final ApiClient client = new ApiClient();

    @Test
    public void readsAStringAndAnArrayOfAJsonObject() {
        String json = "{\"message\": \"hi\", \"ids\": [1, 2]}";
        assertTrue(client.isJson(json));
        assertEquals("hi", client.getJsonString(json, "message"));
        assertEquals(2, client.getJsonArray(json, "ids").length());
    }

    @Test
    public void givesNullInsteadOfThrowing() {
        assertFalse(client.isJson("not json"));
        assertNull(client.getJsonString("not json", "message"));
        assertNull(client.getJsonArray("not json", "ids"));
        // isJson accepts any JSON value, arrays too, while the field getters need an object.
        assertTrue(client.isJson("[1]"));
        assertNull(client.getJsonString("[1]", "message"));
        assertNull(client.getJsonArray("[1]", "ids"));
        assertNull(client.getJsonString("{}", "message"));
        // A string value "1" is not taken as an array, even though it could be parsed as one.
        assertNull(client.getJsonArray("{\"ids\": \"1\"}", "ids"));
    }
}
