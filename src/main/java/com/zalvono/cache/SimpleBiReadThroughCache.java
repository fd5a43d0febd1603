package com.zalvono.cache;

import java.util.function.BiFunction;

/**
 * This implements a simple cache, which will call back to the function to perform a read, when a cache read fails.
 * <p>
 * This function accepts an extra argument in the function that is used for other purposes in the function call.
 *
 * @param <K> The key type.
 * @param <V> The value type.
 */
public abstract class SimpleBiReadThroughCache<T, K, V> extends SimpleCache<K, V> {
  /**
   * Null until setReader is called; subclasses that read through must set it first. The first
   * argument is passed along with the key on each read.
   */
  protected BiFunction<T, K, V> reader;

  /**
   * Replaces any earlier reader with no locking, so set it before the cache is shared between
   * threads.
   */
  public void setReader(BiFunction<T, K, V> reader) {
    this.reader = reader;
  }
}
