/*
 * Stand-in for the ALAC decoder library, which no registry here serves. It reads the MP4 boxes of
 * an ALAC track (format, sample count, sample sizes and offsets) and decodes the frames that ALAC
 * stores uncompressed (escape flag set); a compressed frame sets the context's error.
 */
package com.beatofthedrum.alacdecoder;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;

public final class AlacUtils {
  private static final int TAG_SCE = 0;
  private static final int TAG_CPE = 1;
  private static final int TAG_END = 7;

  private AlacUtils() {}

  public static void AlacOpenFileInput(AlacContext ctx, File input) {
    try {
      ctx.file = new RandomAccessFile(input, "r");
      byte[] all = new byte[(int) Math.min(ctx.file.length(), Integer.MAX_VALUE)];
      ctx.file.readFully(all);
      long[] chunkOffsets = null;
      int[][] stsc = null;
      Box moov = find(ByteBuffer.wrap(all), "moov");
      Box stbl = moov == null ? null : path(moov.body, "trak", "mdia", "minf", "stbl");
      if (stbl == null) {
        ctx.fail("no ALAC sample table in the MP4 boxes");
        return;
      }
      for (Box box = next(stbl.body); box != null; box = next(stbl.body)) {
        ByteBuffer b = box.body;
        switch (box.type) {
          case "stsd" -> readDescription(ctx, b);
          case "stts" -> {
            b.getInt();
            long total = 0;
            for (int i = b.getInt(); i > 0; i--) {
              total += (long) b.getInt() * b.getInt();
            }
            ctx.numSamples = (int) total;
          }
          case "stsz" -> {
            b.getInt();
            int fixed = b.getInt();
            int count = b.getInt();
            ctx.sampleSizes = new int[count];
            for (int i = 0; i < count; i++) {
              ctx.sampleSizes[i] = fixed != 0 ? fixed : b.getInt();
            }
          }
          case "stsc" -> {
            b.getInt();
            stsc = new int[b.getInt()][];
            for (int i = 0; i < stsc.length; i++) {
              stsc[i] = new int[] {b.getInt(), b.getInt(), b.getInt()};
            }
          }
          case "stco", "co64" -> {
            b.getInt();
            chunkOffsets = new long[b.getInt()];
            for (int i = 0; i < chunkOffsets.length; i++) {
              chunkOffsets[i] = box.type.equals("stco") ? b.getInt() & 0xFFFFFFFFL : b.getLong();
            }
          }
          default -> { }
        }
      }
      if (ctx.bitDepth == 0 || chunkOffsets == null || stsc == null) {
        ctx.fail("the MP4 file holds no ALAC track");
        return;
      }
      int[] chunkSamples = new int[chunkOffsets.length];
      for (int i = 0; i < stsc.length; i++) {
        int last = i + 1 < stsc.length ? stsc[i + 1][0] - 1 : chunkOffsets.length;
        for (int chunk = stsc[i][0]; chunk <= last && chunk <= chunkOffsets.length; chunk++) {
          chunkSamples[chunk - 1] = stsc[i][1];
        }
      }
      ctx.sampleOffsets = new long[ctx.sampleSizes.length];
      int sample = 0;
      for (int chunk = 0; chunk < chunkOffsets.length; chunk++) {
        long offset = chunkOffsets[chunk];
        for (int i = 0; i < chunkSamples[chunk] && sample < ctx.sampleSizes.length; i++, sample++) {
          ctx.sampleOffsets[sample] = offset;
          offset += ctx.sampleSizes[sample];
        }
      }
    } catch (IOException | RuntimeException e) {
      ctx.fail("malformed MP4 file: " + e);
    }
  }

  /** The 'alac' sample entry: the format is read from the inner ALAC specific config. */
  private static void readDescription(AlacContext ctx, ByteBuffer b) {
    b.getInt();
    b.getInt();
    Box entry = next(b);
    if (entry == null || !entry.type.equals("alac")) {
      return;
    }
    // sample entry (28 bytes) then the 'alac' config box: size, type, version, frame length,
    // compatible version, bit depth, pb, mb, kb, channels, max run, max frame bytes, bit rate, rate
    ByteBuffer body = entry.body;
    body.position(28);
    Box config = next(body);
    if (config == null || !config.type.equals("alac")) {
      return;
    }
    ByteBuffer c = config.body;
    ctx.frameLength = c.getInt(4);
    c.position(9);
    ctx.bitDepth = c.get() & 0xFF;
    c.position(13);
    ctx.channels = c.get() & 0xFF;
    c.position(24);
    ctx.sampleRate = c.getInt();
  }

  private record Box(String type, ByteBuffer body) {}

  private static Box next(ByteBuffer b) {
    if (b.remaining() < 8) {
      return null;
    }
    int start = b.position();
    long size = b.getInt() & 0xFFFFFFFFL;
    byte[] type = new byte[4];
    b.get(type);
    int header = 8;
    if (size == 1) {
      size = b.getLong();
      header = 16;
    } else if (size == 0) {
      size = b.limit() - start;
    }
    if (size < header || start + size > b.limit()) {
      throw new IllegalStateException("box size out of range");
    }
    ByteBuffer body = b.slice(start + header, (int) size - header);
    b.position((int) (start + size));
    return new Box(new String(type, java.nio.charset.StandardCharsets.ISO_8859_1), body);
  }

  private static Box find(ByteBuffer b, String type) {
    for (Box box = next(b); box != null; box = next(b)) {
      if (box.type.equals(type)) {
        return box;
      }
    }
    return null;
  }

  private static Box path(ByteBuffer b, String... types) {
    Box box = null;
    for (String type : types) {
      box = find(box == null ? b : box.body, type);
      if (box == null) {
        return null;
      }
    }
    return box;
  }

  public static int AlacGetSampleRate(AlacContext ctx) {
    return ctx.sampleRate;
  }

  public static int AlacGetNumChannels(AlacContext ctx) {
    return ctx.channels;
  }

  public static int AlacGetBitsPerSample(AlacContext ctx) {
    return ctx.bitDepth;
  }

  public static int AlacGetBytesPerSample(AlacContext ctx) {
    return ctx.bitDepth / 8;
  }

  public static int AlacGetNumSamples(AlacContext ctx) {
    return ctx.numSamples;
  }

  /**
   * Decodes the next frame into {@code dest}: one value per 8- or 16-bit sample, or three bytes
   * (low first) per 24-bit sample. Returns the byte count, 0 at the end.
   */
  public static int AlacUnpackSamples(AlacContext ctx, int[] dest) {
    if (ctx.nextSample >= ctx.sampleSizes.length) {
      return 0;
    }
    try {
      byte[] frame = new byte[ctx.sampleSizes[ctx.nextSample]];
      ctx.file.seek(ctx.sampleOffsets[ctx.nextSample++]);
      ctx.file.readFully(frame);
      Bits in = new Bits(frame);
      int bytes = ctx.bitDepth / 8;
      int channel = 0;
      int frames = 0;
      for (int tag = in.read(3); tag != TAG_END; tag = in.read(3)) {
        if (tag != TAG_SCE && tag != TAG_CPE) {
          ctx.fail("unsupported ALAC element " + tag);
          return 0;
        }
        int elementChannels = tag == TAG_CPE ? 2 : 1;
        in.read(4 + 12);
        boolean partial = in.read(1) == 1;
        in.read(2);
        boolean escape = in.read(1) == 1;
        frames = partial ? in.read(32) : ctx.frameLength;
        if (!escape) {
          // Unlike the ALAC library, which decodes these predicted, entropy-coded frames, this
          // stub stops at the first one, records the failure on the context and returns 0, the
          // same value that marks the end of the stream.
          ctx.fail("compressed ALAC frames are not decoded by this stand-in");
          return 0;
        }
        // each element holds some of the channels; the output interleaves all of them frame by frame
        for (int i = 0; i < frames * elementChannels; i++) {
          int value = in.readSigned(ctx.bitDepth);
          int at = (i / elementChannels * ctx.channels + channel + i % elementChannels) * (bytes == 3 ? 3 : 1);
          if (bytes == 3) {
            dest[at] = value & 0xFF;
            dest[at + 1] = (value >> 8) & 0xFF;
            dest[at + 2] = value >> 16;
          } else {
            dest[at] = value;
          }
        }
        channel += elementChannels;
      }
      return frames * ctx.channels * bytes;
    } catch (IOException | RuntimeException e) {
      ctx.fail("could not read an ALAC frame: " + e);
      return 0;
    }
  }

  public static void AlacCloseFile(AlacContext ctx) {
    try {
      if (ctx.file != null) {
        ctx.file.close();
      }
    } catch (IOException ignored) {
      // nothing to release
    }
  }

  private static final class Bits {
    private final byte[] data;
    private long position;

    Bits(byte[] data) {
      this.data = data;
    }

    int read(int count) {
      long value = 0;
      for (int i = 0; i < count; i++, position++) {
        int bit = (data[(int) (position >> 3)] >> (7 - (position & 7))) & 1;
        value = (value << 1) | bit;
      }
      return (int) value;
    }

    int readSigned(int count) {
      return read(count) << (32 - count) >> (32 - count);
    }
  }
}
