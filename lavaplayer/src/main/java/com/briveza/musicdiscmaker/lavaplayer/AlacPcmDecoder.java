package com.briveza.musicdiscmaker.lavaplayer;

import com.beatofthedrum.alacdecoder.AlacContext;
import com.beatofthedrum.alacdecoder.AlacUtils;

import java.io.IOException;
import java.nio.file.Path;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * {@link PcmDecoder} for ALAC in an MP4 container. {@link #probe} reads the headers once to report
 * the format and duration up front; each {@link #decode} reopens the file and decodes it block by
 * block into 16-bit interleaved PCM.
 */
final class AlacPcmDecoder implements PcmDecoder {

  private static final Logger LOGGER = LoggerFactory.getLogger(AlacPcmDecoder.class);

  /** Size of the unpack and conversion buffers used per decoder pass. */
  private static final int UNPACK_BYTES = 73728;

  private final Path file;
  private final Info info;

  /** Format and length of an ALAC input, as read from its headers. */
  record Info(int sampleRate, int channels, int bitsPerSample, long samplesPerChannel, long durationMs) {}

  AlacPcmDecoder(Path file, Info info) {
    this.file = file;
    this.info = info;
  }

  /**
   * Reads the format and length from the headers, closing the file again afterwards.
   *
   * @throws IOException if the headers are missing or malformed
   */
  static Info probe(Path file) throws IOException {
    AlacContext ctx = new AlacContext();
    try {
      AlacUtils.AlacOpenFileInput(ctx, file.toFile());
      if (ctx.error) {
        throw failure(ctx);
      }

      int sampleRate = AlacUtils.AlacGetSampleRate(ctx);
      int channels = AlacUtils.AlacGetNumChannels(ctx);
      int bitsPerSample = AlacUtils.AlacGetBitsPerSample(ctx);
      int samplesPerChannel = AlacUtils.AlacGetNumSamples(ctx);
      // The four getters are checked together, so a failure in any of them lands here before its
      // value is used.
      if (ctx.error) {
        throw failure(ctx);
      }

      // Multiplying by 1000L widens to long, so a long int sample count cannot overflow. Example:
      // 441000 samples at 44100 Hz give 10000 ms. A rate or count that is not positive gives 0,
      // which also avoids dividing by zero.
      long durationMs =
          sampleRate > 0 && samplesPerChannel > 0 ? samplesPerChannel * 1000L / sampleRate : 0L;
      LOGGER.debug("ALAC input {}Hz {}ch {}bit {} samples", sampleRate, channels, bitsPerSample, samplesPerChannel);
      return new Info(sampleRate, channels, bitsPerSample, Math.max(samplesPerChannel, 0), durationMs);
    } finally {
      // Runs on every exit, so a failed header read still releases the file.
      AlacUtils.AlacCloseFile(ctx);
    }
  }

  private static IOException failure(AlacContext ctx) {
    // The context's own IOException is returned as it is; the generic message is used only when it
    // carries none.
    return ctx != null && ctx.error_message != null ? ctx.error_message : new IOException("could not read the ALAC headers");
  }

  @Override
  public int sampleRate() {
    return info.sampleRate();
  }

  @Override
  public int channels() {
    return info.channels();
  }

  @Override
  public void decode(PcmFrameSink sink) throws IOException {
    AlacContext ctx = new AlacContext();
    try {
      AlacUtils.AlacOpenFileInput(ctx, file.toFile());
      if (ctx.error) {
        throw failure(ctx);
      }

      int bytesPerSample = AlacUtils.AlacGetBytesPerSample(ctx);
      int channels = info.channels();
      // Each pass yields at most UNPACK_BYTES values, and conversion never produces more values
      // than that, so both buffers have the same size.
      int[] unpacked = new int[UNPACK_BYTES];
      short[] shorts = new short[UNPACK_BYTES];

      for (;;) {
        int decodedBytes = AlacUtils.AlacUnpackSamples(ctx, unpacked);
        if (ctx.error) {
          throw failure(ctx);
        }
        // Zero or a negative count ends the stream and closes the file through the finally block.
        if (decodedBytes <= 0) {
          return;
        }
        int shortCount = toInterleaved(shorts, bytesPerSample, unpacked, decodedBytes);
        // A trailing partial frame is dropped. Example: 4096 decoded bytes at 16-bit stereo give
        // 2048 shorts, which is 1024 frames.
        int frames = shortCount / channels;
        if (frames > 0) {
          sink.accept(shorts, frames);
        }
      }
    } finally {
      AlacUtils.AlacCloseFile(ctx);
    }
  }

  /**
   * Converts the decoder's unpacked output into 16-bit interleaved PCM: 8-bit samples are scaled
   * up, 16-bit samples are copied, and 24-bit samples keep their upper two bytes.
   *
   * @return how many 16-bit values {@code out} now holds
   */
  private static int toInterleaved(short[] out, int bytesPerSample, int[] raw, int decodedBytes)
      throws IOException {
    switch (bytesPerSample) {
      case 1 -> {
        for (int i = 0; i < decodedBytes; i++) {
          // Moves the 8-bit value into the high byte, so 0x7F becomes 0x7F00.
          out[i] = (short) (raw[i] << 8);
        }
        return decodedBytes;
      }
      case 2 -> {
        int count = decodedBytes / 2;
        for (int i = 0; i < count; i++) {
          out[i] = (short) raw[i];
        }
        return count;
      }
      case 3 -> {
        int count = decodedBytes / 3;
        for (int i = 0; i < count; i++) {
          // Bytes 1 and 2 of each three-byte sample form its top 16 bits.
          int b = i * 3;
          out[i] = (short) ((raw[b + 1] & 0xFF) | (raw[b + 2] << 8));
        }
        return count;
      }
      default -> throw new IOException("unsupported ALAC sample size: " + bytesPerSample * 8 + "bit");
    }
  }
}
