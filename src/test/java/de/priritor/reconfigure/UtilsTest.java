/*
 * Pins the behaviour of Utils: sorted, pretty JSON, failures returned as a message object instead
 * of thrown, and responses with a JSON entity and no-cache header. It also covers classpath
 * reading, prefixed flattening, null replacement and the cache's insertion-order eviction.
 */
package de.priritor.reconfigure;

import org.junit.jupiter.api.Test;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.ws.rs.core.Response;

import static org.junit.jupiter.api.Assertions.*;

class UtilsTest {
    @Test
    void toJsonSortsKeysWritesNullsAndNeverThrows() {
        final Map<String, Object> map = new LinkedHashMap<>();
        map.put("b", null);
        map.put("a", 1);
        // Keys put in as b then a come out as a then b, so the writer sorts them; removing \r
        // keeps the comparison independent of the line separator.
        assertEquals("{\n  \"a\" : 1,\n  \"b\" : null\n}", Utils.toJson(map).replace("\r", ""));
        // Serializing this object calls the throwing getter, so toJson must catch the resulting
        // JsonMappingException rather than let it escape.
        final Object failing = new Object() {
            public String getValue() {
                throw new IllegalStateException("say \"hi\"\n");
            }
        };
        // The quote and newline in the thrown text come out as \" and \n, so the fallback message
        // is still a valid JSON string.
        assertTrue(Utils.toJson(failing).startsWith(
                "{\"message\": \"com.fasterxml.jackson.databind.JsonMappingException: say \\\"hi\\\"\\n"));
    }

    @Test
    void responsesCarryJsonAndNoCache() {
        for (String directive : Arrays.asList("no-cache", "no-store", "must-revalidate")) {
            assertTrue(Utils.CC_NO_CACHE_STRING.contains(directive), Utils.CC_NO_CACHE_STRING);
        }
        final Response ok = Utils.toOkResponse(Collections.singletonMap("k", "v"));
        assertEquals(200, ok.getStatus());
        assertEquals(Utils.toJson(Collections.singletonMap("k", "v")), ok.getEntity());
        final Response notFound = Utils.toSimpleStatusResponse(Response.Status.NOT_FOUND);
        assertEquals(404, notFound.getStatus());
        // The entity's message is the status's reason phrase, so 404 gives "Not Found".
        assertEquals("{\n  \"message\" : \"Not Found\"\n}", notFound.getEntity().toString().replace("\r", ""));
        for (Response response : Arrays.asList(ok, notFound)) {
            // Success and error responses carry the same Cache-Control value.
            assertEquals(Utils.CC_NO_CACHE_STRING, response.getMetadata().getFirst("Cache-Control").toString());
        }
    }

    @Test
    void readFromClasspathReadsWholeEmptyOrThrows() {
        assertEquals("greeting=hello\n", Utils.readFromClasspath("/reconfigure.properties"));
        // An empty resource gives an empty string, not null.
        assertEquals("", Utils.readFromClasspath("/empty.txt"));
        final Exception e = assertThrows(Utils.FileNotFoundInClasspathException.class,
                () -> Utils.readFromClasspath("/missing.txt"));
        assertEquals("Could not find /missing.txt in classpath", e.getMessage());
    }

    @Test
    void flattenPrefixesKeysWritesNullAndOverwrites() {
        final Map<String, Object> output = new HashMap<>();
        // This existing entry must be overwritten by the flattened "url".
        output.put("db_url", "old");
        final Map<String, Object> input = new HashMap<>();
        input.put("url", "new");
        input.put("user", null);
        Utils.flattenAndIntegrateWithPrefix(output, "db", input);
        final Map<String, Object> expected = new HashMap<>();
        expected.put("db_url", "new");
        // The prefix and key are joined with an underscore, and a null value is stored as the
        // string "NULL".
        expected.put("db_user", "NULL");
        assertEquals(expected, output);
    }

    @Test
    void fixNullsInMapReplacesNullKeysAndValues() throws Exception {
        final Map<String, Object> input = new HashMap<>();
        input.put(null, "a");
        input.put("b", null);
        final Map<String, Object> expected = new HashMap<>();
        expected.put("NULL", "a");
        expected.put("b", "NULL");
        assertEquals(expected, Utils.fixNullsInMap(input));
        // The input still holds its null, so fixNullsInMap builds a new map instead of editing
        // this one.
        assertNull(input.get("b"));
    }

    @Test
    void fixedSizeCacheEvictsOldestInserted() {
        final Utils.FixedSizeCache<String, Integer> cache = new Utils.FixedSizeCache<>(2);
        cache.put("a", 1);
        cache.put("b", 2);
        // Reading "a" does not refresh it, so the put of "c" evicts "a" rather than "b".
        cache.get("a");
        cache.put("c", 3);
        assertEquals(Arrays.asList("b", "c"), Arrays.asList(cache.keySet().toArray()));
        // A capacity of zero keeps nothing: each entry is evicted as soon as it is put.
        final Utils.FixedSizeCache<String, Integer> none = new Utils.FixedSizeCache<>(0);
        none.put("a", 1);
        assertTrue(none.isEmpty());
    }
}
