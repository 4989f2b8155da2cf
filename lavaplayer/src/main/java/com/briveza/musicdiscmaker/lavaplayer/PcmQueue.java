package com.briveza.musicdiscmaker.lavaplayer;

import java.io.InterruptedIOException;
import java.util.ArrayDeque;

/**
 * Bounded hand-off of PCM chunks from a decoder thread to the reader. {@link #END} marks the end of
 * the stream once every chunk before it was taken.
 */
final class PcmQueue {

  static final byte[] END = new byte[0];

  /** Chunks held at most before {@link #put} blocks; about four seconds of converter output. */
  private static final int CAPACITY = 64;

  private final ArrayDeque<byte[]> chunks = new ArrayDeque<>();
  private boolean ended;
  private boolean closed;

  /** Blocks while the queue is full; throws once the queue is closed. */
  synchronized void put(byte[] chunk) throws InterruptedIOException {
    try {
      while (chunks.size() >= CAPACITY && !closed) {
        wait();
      }
    } catch (InterruptedException e) {
      Thread.currentThread().interrupt();
      throw new InterruptedIOException("interrupted while queueing PCM");
    }
    if (closed) {
      throw new InterruptedIOException("PCM queue closed");
    }
    chunks.add(chunk);
  }

  /** The next chunk, null when none is queued yet, or {@link #END} once the stream has ended. */
  synchronized byte[] pollOrEnd() {
    byte[] chunk = chunks.poll();
    if (chunk != null) {
      notifyAll();
      return chunk;
    }
    return ended || closed ? END : null;
  }

  synchronized void end() {
    ended = true;
  }

  /** Drops what is queued and releases a blocked producer. */
  synchronized void close() {
    closed = true;
    chunks.clear();
    notifyAll();
  }
}
