/*
 * Checks that the read-through subclasses call their reader only on a miss, and that they then
 * serve the stored value.
 */
package com.zalvono.cache;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class ReadThroughCacheTest {
  static class Lengths extends SimpleReadThroughCache<String, Integer> {
    Integer read(String key) {
      // The reader runs only when the key is absent, so a hit never calls it.
      if (!contains(key)) {
        set(key, reader.apply(key));
      }
      return get(key);
    }
  }

  static class Scaled extends SimpleBiReadThroughCache<Integer, String, Integer> {
    Integer read(Integer factor, String key) {
      if (!contains(key)) {
        set(key, reader.apply(factor, key));
      }
      return get(key);
    }
  }

  @Test
  void readsThroughOnAMiss() {
    List<String> reads = new ArrayList<>();
    Lengths lengths = new Lengths();
    lengths.setReader(key -> {
      reads.add(key);
      return key.length();
    });
    assertEquals(3, lengths.read("abc"));
    assertEquals(3, lengths.read("abc"));
    // The reader ran once for two reads of "abc", which shows the second read came from the cache.
    assertEquals(List.of("abc"), reads);

    Scaled scaled = new Scaled();
    scaled.setReader((factor, key) -> factor * key.length());
    assertEquals(6, scaled.read(2, "abc"));
    // The key is already cached as 2 x 3 = 6, so the factor 5 is ignored and 6 comes back, not 15.
    assertEquals(6, scaled.read(5, "abc"));
  }
}
