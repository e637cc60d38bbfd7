/*
 * Loads reconfigure.properties from the classpath once, during class initialization, into one
 * shared static Properties object, and exposes lookup by key.
 */
package de.priritor.reconfigure;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ReconfigureProperties {
    private static final Logger logger = LoggerFactory.getLogger(ReconfigureProperties.class);

    private static final Properties properties = new Properties();

    static {
        final InputStream is = ReconfigureProperties.class.getClassLoader().getResourceAsStream("reconfigure.properties");
        // A missing resource is skipped without logging, so get returns null for every key. A
        // failed load is logged and may leave only the entries read before the failure.
        if (is != null) {
            try (InputStream in = is) {
                properties.load(in);
                logger.trace("Loaded reconfigure properties {}", properties);
            } catch (IOException e) {
                logger.error("Loading plugin.properties failed!", e);
            }
        }
    }

    private ReconfigureProperties() {
    }

    public static String get(String key) {
        return properties.getProperty(key);
    }
}
