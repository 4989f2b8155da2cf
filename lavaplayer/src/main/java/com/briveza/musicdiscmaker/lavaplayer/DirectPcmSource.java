package com.briveza.musicdiscmaker.lavaplayer;

import com.briveza.musicdiscmaker.lavaplayer.api.FailureReason;
import com.briveza.musicdiscmaker.lavaplayer.api.IAudioSource;
import com.briveza.musicdiscmaker.lavaplayer.api.PlaybackFault;

import java.io.InterruptedIOException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The mux loop's reader over a decode-ahead session: a daemon producer thread decodes into the
 * queue, and {@link #read} drains it as 48 kHz mono 16-bit little-endian PCM.
 */
final class DirectPcmSource implements IAudioSource {

  private static final Logger LOGGER = LoggerFactory.getLogger(DirectPcmSource.class);

  private final PcmQueue queue;
  private final Thread producer;

  private byte[] current;
  private int currentOffset;

  private volatile PlaybackFault fault;

  private volatile boolean closed;

  DirectPcmSource(String name, PcmDecoder decoder, PcmConverter converter, PcmQueue queue) {
    this.queue = queue;
    this.producer = new Thread(() -> produce(decoder, converter), "mdm-local-decode-" + name);
    // As a daemon, an unfinished decode does not keep the JVM alive.
    producer.setDaemon(true);
    producer.start();
  }

  private void produce(PcmDecoder decoder, PcmConverter converter) {
    try {
      decoder.decode(converter);
      // This is reached only after a complete decode, so an aborted decode never flushes partial
      // output.
      converter.finish();
    } catch (InterruptedException wasClosed) {
      // close()'s interrupt doing its job
      Thread.currentThread().interrupt();
    } catch (InterruptedIOException aborted) {
      // a blocked read interrupted by close()
    } catch (Throwable thrown) {
      // Once close() has run, failures come from the shutdown itself and are not reported.
      if (!closed) {
        // a dead producer would otherwise read as a clean, silent end of track
        LOGGER.warn("Direct decode failed", thrown);
        fault = new PlaybackFault(FailureReason.UNKNOWN, describe(thrown));
      }
    } finally {
      try {
        converter.close();
      } catch (Throwable closeFailure) {
        LOGGER.debug("closing the converter failed", closeFailure);
      } finally {
        // This sits in a nested finally, so the reader still reaches END when closing the
        // converter throws.
        queue.end();
      }
    }
  }

  /** The exception's message, or its class name when it carries none. */
  private static String describe(Throwable thrown) {
    String message = thrown.getMessage();
    return message == null || message.isBlank() ? thrown.getClass().getSimpleName() : message;
  }

  @Override
  public int sampleRate() {
    return MkaWriter.SAMPLE_RATE;
  }

  @Override
  public int channels() {
    return 1;
  }

  @Override
  public int bitsPerSample() {
    return 16;
  }

  @Override
  public boolean bigEndian() {
    return false;
  }

  @Override
  public int read(byte[] dst, int off, int len) {
    // A zero or negative length returns at once without touching the queue.
    if (len <= 0) {
      return 0;
    }
    int written = 0;
    while (written < len) {
      if (current == null || currentOffset >= current.length) {
        byte[] next = queue.pollOrEnd();
        if (next == PcmQueue.END) {
          // -1 with nothing read is the end of track; with something read it must be deferred so
          // the caller does not take the leftover for end-of-stream.
          return written > 0 ? written : -1;
        }
        current = next;
        currentOffset = 0;
        // When no data is queued yet, this can return 0, which is not end of track. The next call
        // polls again.
        if (current == null) {
          return written; // no data available: hand back what was copied so far
        }
      }
      int copy = Math.min(len - written, current.length - currentOffset);
      System.arraycopy(current, currentOffset, dst, off + written, copy);
      currentOffset += copy;
      written += copy;
    }
    return written;
  }

  @Override
  public PlaybackFault playbackFault() {
    return fault;
  }

  @Override
  public void close() {
    if (closed) {
      return;
    }
    // Set before the interrupt, so the producer's failure handler already sees it and records no
    // fault.
    closed = true;
    queue.close();
    producer.interrupt();
    try {
      // Give the producer up to a second to stop.
      producer.join(1000);
    } catch (InterruptedException interrupted) {
      Thread.currentThread().interrupt();
    }
  }
}
