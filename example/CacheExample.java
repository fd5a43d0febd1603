import java.io.Closeable;
import java.util.Map;

import com.zalvono.cache.SimpleBiReadThroughCache;
import com.zalvono.cache.SimpleCache;
import com.zalvono.cache.SimpleReadThroughCache;

/**
 * A caller of the cache library: stores, reads, lists, replaces and reads through.
 */
public class CacheExample {
  /**
   * Reads a missing word's length through the reader and keeps it.
   */
  static class Lengths extends SimpleReadThroughCache<String, Integer> {
    Integer read(String key) {
      // Uses contains rather than a null check on get, so a stored null counts as a hit and the
      // reader is not asked again.
      if (!contains(key)) {
        set(key, reader.apply(key));
      }
      return get(key);
    }
  }

  /**
   * Reads a missing word's length times a factor through the reader and keeps it.
   */
  static class Scaled extends SimpleBiReadThroughCache<Integer, String, Integer> {
    Integer read(Integer factor, String key) {
      // The factor is not part of the key, so once a word is kept, later factors are ignored.
      if (!contains(key)) {
        set(key, reader.apply(factor, key));
      }
      return get(key);
    }
  }

  public static void main(String[] args) {
    SimpleCache<String, Object> cache = new SimpleCache<>();
    Closeable old = () -> System.out.println("closed the old value of b");
    cache.set("a", 1);
    cache.set("b", old);
    System.out.println("get a = " + cache.get("a") + ", contains c = " + cache.contains("c"));
    System.out.println("keys = " + cache.getAllKeys() + ", size = " + cache.size());
    // Drops a and b. The old value of b is Closeable, so replacing it closes it and prints its
    // message.
    cache.replace(Map.of("c", 3));
    System.out.println("after replace: keys = " + cache.getAllKeys() + ", values = " + cache.getAll());

    Lengths lengths = new Lengths();
    lengths.setReader(String::length);
    System.out.println("read through: length of cache = " + lengths.read("cache"));
    Scaled scaled = new Scaled();
    scaled.setReader((factor, key) -> factor * key.length());
    // 3 times 5 letters gives 15.
    System.out.println("bi read through: 3 x length of cache = " + scaled.read(3, "cache"));
  }
}
