package com.zalvono.cache;

import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Defines a basic cache API.
 *
 * @param <K> The key type.
 * @param <V> The value type.
 */
public interface Cache<K, V> {
  /**
   * Check if the cache contains a value.
   *
   * @param key The key.
   * @return True if the value is in the cache, false otherwise.
   */
  boolean contains(K key);

  /**
   * Get the value from the cache.
   *
   * @param key The key.
   * @return The value or null if there is no value for that key.
   */
  V get(K key);

  /**
   * Get all the values from the cache. If there are no values present, this will return an empty list.
   *
   * @return The values.
   */
  List<V> getAll();

  /**
   * Get all the keys for the cache. If the cache doesn't contain any keys, this method will return an empty set.
   *
   * @return The keys. Never null.
   */
  Set<K> getAllKeys();

  /**
   * Replace the entire cache contents with the given map.
   *
   * @param replacement The new keys and values to replace the cache.
   */
  void replace(Map<K, V> replacement);

  /**
   * Set the value in the cache.
   *
   * @param key   The key.
   * @param value The value
   * @return The previous value or null if not present.
   */
  V set(K key, V value);

  /**
   * @return The size of the cache.
   */
  default int size() {
    // Counts a snapshot of the keys, so the result can already be stale when returned;
    // implementations may override with a cheaper count.
    return getAllKeys().size();
  }
}
