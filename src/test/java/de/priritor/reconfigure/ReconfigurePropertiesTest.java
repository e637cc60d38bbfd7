/*
 * Checks that ReconfigureProperties.get returns a present key's value and null for an absent key.
 */
package de.priritor.reconfigure;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class ReconfigurePropertiesTest {
    @Test
    void getReturnsValueOrNull() {
        assertEquals("hello", ReconfigureProperties.get("greeting"));
        assertNull(ReconfigureProperties.get("absent"));
    }
}
