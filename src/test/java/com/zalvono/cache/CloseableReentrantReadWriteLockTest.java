/*
 * Checks that two threads can hold the read lock at once, and that a writer waits while a read
 * lock is held. It also checks that closing the try-with-resources block releases the write lock.
 */
package com.zalvono.cache;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import com.zalvono.cache.CloseableReentrantReadWriteLock.CloseableLock;
import org.junit.jupiter.api.Test;

class CloseableReentrantReadWriteLockTest {
  @Test
  void readersShareAndWriterWaits() throws Exception {
    CloseableReentrantReadWriteLock lock = new CloseableReentrantReadWriteLock();
    CountDownLatch read = new CountDownLatch(1);
    CountDownLatch written = new CountDownLatch(1);
    Thread writer = new Thread(() -> {
      try (CloseableLock ignored = lock.openWrite()) {
        written.countDown();
      }
    });
    try (CloseableLock ignored = lock.openRead()) {
      new Thread(() -> {
        try (CloseableLock r = lock.openRead()) {
          read.countDown();
        }
      }).start();
      // Passing shows a second thread took the read lock while this thread still holds its own.
      assertTrue(read.await(5, TimeUnit.SECONDS));
      writer.start();
      // The outer read lock is still open, so the writer should still be blocked after 200 ms.
      assertFalse(written.await(200, TimeUnit.MILLISECONDS));
    }
    // Leaving the block above closed the last read lock, so the writer can now get in.
    assertTrue(written.await(5, TimeUnit.SECONDS));
    writer.join();
    assertFalse(lock.isWriteLocked());
  }
}
