package com.briveza.musicdiscmaker.lavaplayer;

import java.nio.ByteBuffer;
import java.nio.ShortBuffer;

/**
 * Converts the 48 kHz mono stream into 24 kHz frames of 480 samples, from input blocks of 960.
 *
 * <p>A windowed-sinc decimator. The filter is 63 taps, so its phase has to survive block
 * boundaries: every output sample is timed on the stream itself — output n sits at stream
 * position 2n + 31 — and converted as soon as the input reaches it, with positions before the
 * start of the stream counted as zeros.
 *
 * <p>The 31-sample delay is the only cost; it is 0.65 ms and occurs once, at the head of the track.
 */
final class HalfRateDecimator {

  /** Input samples per block. */
  static final int BLOCK_SAMPLES = 960;

  /** Output samples per frame. */
  static final int FRAME_SAMPLES = 480;

  /** Odd, so exactly one tap sits at the center of symmetry and output phase never drifts. */
  static final int TAPS = 63;

  /** Taps on each side of the center — the delay of the output against the input. */
  static final int DELAY = TAPS / 2;

  /** Normalized cutoff: 11 kHz at the 48 kHz input rate, below the 12 kHz output Nyquist. */
  private static final double CUTOFF = 0.22916666666666666;

  private final double[] coefficients;
  // one block plus the filter's span
  private final short[] input = new short[BLOCK_SAMPLES + TAPS - 1];
  private int inputCount;

  /** Absolute stream position of {@code input[0]}. */
  private long inputBase;

  /** Index of the next output sample to produce. */
  private long nextOutput;
  private final short[] ready = new short[BLOCK_SAMPLES];
  private int readyCount;
  private boolean tailPadded;

  HalfRateDecimator() {
    coefficients = designTaps();
  }

  /**
   * Feeds one block of up to {@link #BLOCK_SAMPLES} samples from the converter, taking as many as
   * the input buffer has room for.
   */
  void push(ShortBuffer block) {
    // After compact() at most 62 earlier samples remain, so 1022 - 62 = 960 slots are free and a
    // full block always fits.
    compact();
    while (block.hasRemaining() && inputCount < input.length) {
      input[inputCount++] = block.get();
    }
    emit();
  }

  /**
   * Writes the next encoder frame — 480 samples — into {@code out}.
   *
   * @return {@code false} until 480 outputs are ready
   */
  boolean takeFrame(ByteBuffer out) {
    // Each full block adds about 480 outputs. With a frame taken after every push, ready (960)
    // does not overflow.
    if (readyCount < FRAME_SAMPLES) {
      return false;
    }
    for (int i = 0; i < FRAME_SAMPLES; i++) {
      out.putShort(ready[i]);
    }
    // Moves the outputs left over after this frame to the front of the buffer.
    System.arraycopy(ready, FRAME_SAMPLES, ready, 0, readyCount - FRAME_SAMPLES);
    readyCount -= FRAME_SAMPLES;
    return true;
  }

  /**
   * Emits the final frames, zero-padding the end of the track so that every track encodes
   * to an integral number of frames.
   *
   * @return {@code true} while outputs remain for another call
   */
  boolean flushFrame(ByteBuffer out) {
    // Run the filter out over trailing zeros once, so the end of the signal passes through it.
    if (!tailPadded) {
      tailPadded = true;
      padTail();
    }
    if (takeFrame(out)) {
      return readyCount > 0;
    }
    for (int i = 0; i < FRAME_SAMPLES; i++) {
      out.putShort(i < readyCount ? ready[i] : 0);
    }
    readyCount = 0;
    return false;
  }

  /** Zeros that let the remaining output samples convert on the next {@link #emit()}. */
  private void padTail() {
    // Feed DELAY zeros past the last real sample so the outputs still owed for the tail are
    // produced.
    for (int i = 0; i < DELAY; i++) {
      // emit() has to run first, because it advances nextOutput, which is what lets compact() free
      // room.
      if (inputCount == input.length) {
        emit();
        compact();
      }
      input[inputCount++] = 0;
    }
    emit();
  }

  /** Drops input no output will ever reach again, keeping the buffer small. */
  private void compact() {
    // Output n reads positions 2n-31 through 2n+31. Example: n = 100 needs 169..231, so anything
    // below 169 can be dropped.
    long oldestNeeded = 2 * nextOutput - DELAY;
    // Early in the stream oldestNeeded is negative, so nothing is dropped.
    int drop = (int) Math.max(0, oldestNeeded - inputBase);
    if (drop <= 0) {
      return;
    }
    System.arraycopy(input, drop, input, 0, inputCount - drop);
    inputCount -= drop;
    inputBase += drop;
  }

  /** Converts every output whose whole {@value #TAPS}-tap window has arrived. */
  private void emit() {
    long endOfStream = inputBase + inputCount - 1;
    // Output n waits for input position 2n+31. The first 960-sample block (positions 0..959)
    // therefore yields outputs 0..464, which is 465 samples.
    while (2 * nextOutput + DELAY <= endOfStream) {
      long center = 2 * nextOutput + DELAY;
      double sum = 0.0;
      for (int k = 0; k < TAPS; k++) {
        long position = center - k;
        // Positions fall as k rises, so once one is before inputBase all the rest are too. This
        // happens only before the stream starts.
        if (position < inputBase) {
          break; // pre-roll territory is zero
        }
        sum += coefficients[k] * input[(int) (position - inputBase)];
      }
      ready[readyCount++] = clamp(sum);
      nextOutput++;
    }
  }

  /** Blackman-windowed sinc at {@link #CUTOFF}, normalized to unity gain at DC. */
  private static double[] designTaps() {
    double[] coefficients = new double[TAPS];
    double sum = 0.0;
    for (int i = 0; i < TAPS; i++) {
      int offset = i - DELAY;
      double sinc = offset == 0
          ? 2.0 * CUTOFF
          : Math.sin(2.0 * Math.PI * CUTOFF * offset) / (Math.PI * offset);
      // Blackman window, for a deep stopband.
      double window = 0.42
          - 0.5 * Math.cos(2.0 * Math.PI * i / (TAPS - 1))
          + 0.08 * Math.cos(4.0 * Math.PI * i / (TAPS - 1));
      coefficients[i] = sinc * window;
      sum += coefficients[i];
    }
    for (int i = 0; i < TAPS; i++) {
      // After this the taps sum to 1, so a constant input of 1000 comes out as 1000.
      coefficients[i] /= sum;
    }
    return coefficients;
  }

  /** Rounds to nearest and saturates to the 16-bit range rather than wrapping. */
  private static short clamp(double value) {
    // Example: 32767.6 rounds to 32768 and is held at 32767 instead of wrapping to -32768.
    long rounded = Math.round(value);
    if (rounded > Short.MAX_VALUE) {
      return Short.MAX_VALUE;
    }
    if (rounded < Short.MIN_VALUE) {
      return Short.MIN_VALUE;
    }
    return (short) rounded;
  }
}
