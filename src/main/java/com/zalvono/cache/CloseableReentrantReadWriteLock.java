package com.zalvono.cache;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * A {@link ReentrantReadWriteLock} whose read and write locks are taken in a try-with-resources
 * block, which releases the lock when the block ends.
 */
public class CloseableReentrantReadWriteLock extends ReentrantReadWriteLock {
  /**
   * A held lock, released on close.
   */
  public interface CloseableLock extends AutoCloseable {
    @Override
    void close();
  }

  /**
   * Take the read lock, which readers share.
   *
   * @return The held read lock.
   */
  public CloseableLock openRead() {
    return open(readLock());
  }

  /**
   * Take the write lock, which waits until no other thread holds the read or write lock.
   *
   * @return The held write lock.
   */
  public CloseableLock openWrite() {
    // A thread that holds the read lock waits forever here, because read locks are not upgraded to
    // write.
    return open(writeLock());
  }

  /**
   * Locks first, so a returned CloseableLock always holds the lock that its close releases.
   */
  private static CloseableLock open(Lock lock) {
    lock.lock();
    return lock::unlock;
  }
}
