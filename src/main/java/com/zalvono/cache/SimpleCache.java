package com.zalvono.cache;

import java.io.Closeable;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.zalvono.cache.CloseableReentrantReadWriteLock.CloseableLock;

/**
 * This implements a super basic cache.
 *
 * @param <K> The key type.
 * @param <V> The value type.
 */
public class SimpleCache<K, V> implements Cache<K, V> {
  /**
   * A HashMap, so null keys and null values are stored; get cannot tell a null value from a
   * missing key, so use contains.
   */
  protected final Map<K, V> cache = new HashMap<>();
  protected final CloseableReentrantReadWriteLock lock = new CloseableReentrantReadWriteLock();

  public boolean contains(K key) {
    try (CloseableLock ignored = lock.openRead()) {
      return cache.containsKey(key);
    }
  }

  public V get(K key) {
    try (CloseableLock ignored = lock.openRead()) {
      return cache.get(key);
    }
  }

  public List<V> getAll() {
    try (CloseableLock ignored = lock.openRead()) {
      // Copies under the read lock so callers can iterate the result after the lock is released
      // without racing writers.
      return new ArrayList<>(cache.values());
    }
  }

  public Set<K> getAllKeys() {
    try (CloseableLock ignored = lock.openRead()) {
      return new HashSet<>(cache.keySet());
    }
  }

  public void replace(Map<K, V> replacement) {
    try (CloseableLock ignored = lock.openWrite()) {
      // Closes every old value before dropping it, but not an instance the replacement keeps.
      Set<V> kept = Collections.newSetFromMap(new IdentityHashMap<>());
      kept.addAll(replacement.values());
      cache.values().stream().filter(v -> !kept.contains(v)).forEach(this::handleCloseable);
      cache.clear();
      // Copies the replacement's entries, so later changes to that map do not reach the cache; a
      // null map throws before anything is closed or cleared.
      cache.putAll(replacement);
    }
  }

  public V set(K key, V value) {
    try (CloseableLock ignored = lock.openWrite()) {
      // The displaced value is closed but still returned, so callers get a closed object back; the
      // same instance set again under its key stays open.
      V old = cache.put(key, value);
      return old == value ? old : handleCloseable(old);
    }
  }

  /**
   * @return The size of the cache. This method is not actually thread safe. If
   * you need to be thread safe, use the default cache size method that gets all of the keys.
   */
  public int size() {
    return cache.size();
  }

  private V handleCloseable(V v) {
    if (v instanceof Closeable c) {
      try {
        // Close failures are swallowed so one bad value cannot abort a set or replace.
        c.close();
      } catch (IOException e) {
        // Do nothing
      }
    }

    return v;
  }
}
