/*
 * Checks what the tests expect of the cache. Set returns the previous value, and a null value
 * still counts as present. Getters return snapshots. Replace swaps the whole map and closes
 * displaced Closeable values. Failures from close are swallowed.
 */
package com.zalvono.cache;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.Closeable;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.jupiter.api.Test;

class SimpleCacheTest {
  private final SimpleCache<String, Object> cache = new SimpleCache<>();
  private final List<String> closed = new ArrayList<>();

  @Test
  void storesAndReads() {
    assertNull(cache.set("a", 1));
    // Set returns the value it displaced, so the first call gives null and the second gives 1.
    assertEquals(1, cache.set("a", 2));
    cache.set("n", null);
    assertEquals(2, cache.get("a"));
    assertNull(cache.get("b"));
    assertTrue(cache.contains("n"));
    assertFalse(cache.contains("b"));
    // The size is 2 because "a" was overwritten and "n" is counted even though its value is null.
    assertEquals(2, cache.size());
  }

  @Test
  void listsCopies() {
    assertTrue(cache.getAll().isEmpty());
    assertTrue(cache.getAllKeys().isEmpty());
    cache.set("a", 1);
    cache.set("b", 2);
    List<Object> values = cache.getAll();
    Set<String> keys = cache.getAllKeys();
    // Adding "c" after taking the lists must not change them, which shows they are copies.
    cache.set("c", 3);
    assertEquals(Set.of(1, 2), Set.copyOf(values));
    assertEquals(Set.of("a", "b"), keys);
  }

  @Test
  void replaceClosesOldValuesAndCopiesTheMap() {
    Closeable a = () -> closed.add("a");
    cache.set("a", a);
    cache.set("b", 2);
    Closeable kept = () -> closed.add("kept");
    cache.set("k", kept);
    Map<String, Object> replacement = new HashMap<>(Map.of("c", 3, "k", kept));
    cache.replace(replacement);
    replacement.put("d", 4);
    // Only "a" is closed: "b" is not Closeable, and "kept" is the same instance in the
    // replacement.
    assertEquals(List.of("a"), closed);
    // The later put of "d" into the argument map is not seen by the cache.
    assertEquals(Set.of("c", "k"), cache.getAllKeys());
  }

  @Test
  void setClosesTheDisplacedValue() {
    Closeable a = () -> closed.add("a");
    cache.set("a", a);
    // Setting the same instance again does not close it.
    assertSame(a, cache.set("a", a));
    assertTrue(closed.isEmpty());
    assertSame(a, cache.set("a", 2));
    assertEquals(List.of("a"), closed);
  }

  @Test
  void closeFailuresAreSwallowed() {
    Closeable failing = () -> {
      throw new IOException("close failed");
    };
    cache.set("a", failing);
    cache.set("b", failing);
    // The close throws, yet set still returns the old value.
    assertSame(failing, cache.set("a", 1));
    cache.replace(Map.of("b", 2));
    assertEquals(2, cache.get("b"));
  }
}
