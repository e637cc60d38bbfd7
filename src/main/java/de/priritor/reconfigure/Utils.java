/*
 * Shared helpers for the REST layer: JSON serialization through sorted-key Jackson mappers,
 * no-cache JAX-RS responses built on it, classpath text loading, null-replacing map utilities, and
 * a bounded insertion-ordered cache. Both response builders go through toJson, so a serialization
 * failure still yields a body instead of an exception.
 */
package de.priritor.reconfigure;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.node.TextNode;

import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Scanner;

import javax.annotation.Nonnull;
import javax.ws.rs.core.CacheControl;
import javax.ws.rs.core.Response;

public class Utils {
    public static final CacheControl CC_NO_CACHE = new CacheControl();
    public static final String CC_NO_CACHE_STRING;

    static {
        CC_NO_CACHE.setNoCache(true);
        CC_NO_CACHE.setNoStore(true);
        CC_NO_CACHE.setMustRevalidate(true);
        // The string is captured only after all three flags are set, so moving this line up would
        // freeze an incomplete header value.
        CC_NO_CACHE_STRING = CC_NO_CACHE.toString();
    }

    private static final ObjectMapper objectMapper;

    static {
        objectMapper = new ObjectMapper();
        // Null properties are written rather than dropped, and map keys are sorted, so equal maps
        // serialize with the same key order.
        objectMapper.setSerializationInclusion(JsonInclude.Include.ALWAYS);
        objectMapper.configure(SerializationFeature.ORDER_MAP_ENTRIES_BY_KEYS, true);
    }

    // Serializes null keys and null values as the string "NULL"
    private static final ObjectMapper nullsFixerObjectMapper;

    static {
        nullsFixerObjectMapper = new ObjectMapper();
        nullsFixerObjectMapper.setSerializationInclusion(JsonInclude.Include.ALWAYS);
        nullsFixerObjectMapper.configure(SerializationFeature.ORDER_MAP_ENTRIES_BY_KEYS, true);
        nullsFixerObjectMapper.getSerializerProvider().setNullKeySerializer(new JsonSerializer<Object>() {
            @Override
            public void serialize(Object value, JsonGenerator gen, SerializerProvider serializers) throws IOException {
                gen.writeFieldName("NULL");
            }
        });
        nullsFixerObjectMapper.getSerializerProvider().setNullValueSerializer(new JsonSerializer<Object>() {
            @Override
            public void serialize(Object value, JsonGenerator gen, SerializerProvider serializers) throws IOException {
                gen.writeString("NULL");
            }
        });
    }

    private Utils() {
    }

    public static ObjectMapper getObjectMapper() {
        return objectMapper;
    }

    public static String readFromClasspath(String filepath) {
        InputStream in = Utils.class.getResourceAsStream(filepath);
        if (in == null) {
            throw new FileNotFoundInClasspathException(filepath);
        }
        // Scanner uses the platform default charset, and an empty resource yields "" instead of
        // throwing.
        Scanner scanner = new Scanner(in);
        // "\\A" matches only the start of input, so the whole stream is read as one token
        scanner.useDelimiter("\\A");
        String ret = (scanner.hasNext() ? scanner.next() : "");
        scanner.close();
        return ret;
    }

    @Nonnull
    public static String toJson(Object object) {
        try {
            return objectMapper.writerWithDefaultPrettyPrinter().writeValueAsString(object);
        } catch (Exception e) {
            // Wrapping the text in a TextNode renders it as a quoted, escaped JSON string, so the
            // fallback body stays valid JSON.
            return "{\"message\": " + new TextNode(e.getClass().getCanonicalName() + ": " + e.getMessage()) + "}";
        }
    }

    /**
     * Because toJson catches serialization errors, this still returns status 200 when the body is
     * only an error message.
     */
    public static Response toOkResponse(Object entity) {
        return Response.ok()
                .cacheControl(CC_NO_CACHE)
                .entity(toJson(entity))
                .build();
    }

    public static Response toSimpleStatusResponse(Response.Status status) {
        // The message is the status reason phrase, so NOT_FOUND produces a "message" field of "Not
        // Found".
        return Response.status(status).entity(toJson(Collections.singletonMap("message", status.toString()))).cacheControl(CC_NO_CACHE).build();
    }

    /**
     * This is shallow: nested maps become values and are not flattened. With prefix "db", {"url":
     * "x", "user": null} adds db_url=x and db_user="NULL", overwriting existing keys of the same
     * name.
     */
    public static void flattenAndIntegrateWithPrefix(Map<String, Object> output, String prefix, Map<String, Object> input) {
        for (Map.Entry<String, Object> entry : input.entrySet()) {
            Object value = entry.getValue();
            if (value == null) {
                value = "NULL";
            }
            output.put(prefix + "_" + entry.getKey(), value);
        }
    }

    /**
     * The map is round-tripped through JSON text, so nulls at any depth become "NULL", and a null
     * key becomes the field name "NULL". Keys return sorted, and values return as Jackson's
     * generic maps, lists, strings and numbers rather than the original objects.
     */
    public static Map<String, Object> fixNullsInMap(Map<String, Object> input) throws IOException {
        final String mapAsString = nullsFixerObjectMapper.writeValueAsString(input);
        @SuppressWarnings("unchecked")
        Map<String, Object> result = nullsFixerObjectMapper.readValue(mapAsString, Map.class);
        return result;
    }

    public static class FileNotFoundInClasspathException extends RuntimeException {
        public FileNotFoundInClasspathException(String identifier) {
            super("Could not find " + identifier + " in classpath");
        }
    }

    public static class FixedSizeCache<K, V> extends LinkedHashMap<K, V> {

        private final int maxSize;

        public FixedSizeCache(int size) {
            // A capacity of size+2 at load factor 1 stays above the transient maxSize+1 entries
            // held before eviction, so the table need not grow. Eviction follows insertion order,
            // because access order is not enabled.
            super(size + 2, 1);
            this.maxSize = size;
        }

        @Override
        protected boolean removeEldestEntry(Map.Entry<K, V> eldest) {
            // This check runs after each insertion. With size 3, putting a fourth key removes the
            // first one inserted, and with size 0 every entry is dropped right after it is added.
            return size() > this.maxSize;
        }
    }

}
