package com.zalvono.cache;

import java.util.function.Function;

/**
 * This implements a simple cache, which will call back to the function to perform a read, when a cache read fails.
 *
 * @param <K> The key type.
 * @param <V> The value type.
 */
public abstract class SimpleReadThroughCache<K, V> extends SimpleCache<K, V> {
  /**
   * Null until setReader is called; subclasses must set it before reading through.
   */
  protected Function<K, V> reader;

  public void setReader(Function<K, V> reader) {
    this.reader = reader;
  }
}
