package com.briveza.musicdiscmaker.lavaplayer;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Decides which inputs are decoded locally rather than through lavaplayer's playback path; see
 * {@link DirectPcmInput}.
 */
final class DirectInputs {

  private static final Logger LOGGER = LoggerFactory.getLogger(DirectInputs.class);

  /** Number of leading bytes read to identify the container. */
  private static final int MAGIC_BYTES = 12;

  private DirectInputs() {}

  /** Which container the magic bytes indicate. */
  enum Kind {
    MP4,      // an `.m4a`/`.mp4`, possibly ALAC
    MATROSKA, // `.mka`, possibly FLAC
    OTHER     // anything else
  }

  /** Reads the opening magic bytes to identify the container. */
  static Kind sniff(Path input) {
    byte[] head = new byte[MAGIC_BYTES];
    int filled = 0;
    try (InputStream in = Files.newInputStream(input)) {
      // A single read may return fewer bytes than asked for. A file shorter than 12 bytes leaves
      // filled smaller, and each check below tests filled before using the bytes.
      while (filled < head.length) {
        int read = in.read(head, filled, head.length - filled);
        if (read < 0) {
          break;
        }
        filled += read;
      }
    } catch (IOException unreadable) {
      // An unreadable file is not an error here; it simply takes the normal route.
      return Kind.OTHER;
    }

    // An MP4 file starts with a box whose 4-byte size is followed by the type "ftyp".
    if (filled >= 8 && head[4] == 'f' && head[5] == 't' && head[6] == 'y' && head[7] == 'p') {
      return Kind.MP4;
    }
    // 1A 45 DF A3 is the EBML header ID that opens every Matroska file.
    if (filled >= 4 && (head[0] & 0xFF) == 0x1A && (head[1] & 0xFF) == 0x45
        && (head[2] & 0xFF) == 0xDF && (head[3] & 0xFF) == 0xA3) {
      return Kind.MATROSKA;
    }
    return Kind.OTHER;
  }

  /**
   * Opens {@code input} as a decode-ahead input, or returns {@code null} when it should take the
   * normal lavaplayer route: a file sniffed as something other than MP4/Matroska, or a file one of
   * the direct decoders could not read.
   */
  static PcmInput open(Path input) {
    // getFileName() returns null for a root path, which becomes the text "null" rather than
    // failing.
    String name = String.valueOf(input.getFileName());

    try {
      return switch (sniff(input)) {
        case MP4 -> {
          AlacPcmDecoder.Info info = AlacPcmDecoder.probe(input);
          yield new DirectPcmInput(new AlacPcmDecoder(input, info), info.durationMs(),
              PcmInput.Origin.ALAC, name);
        }
        case MATROSKA -> {
          MatroskaFlacPcmDecoder.Info info = MatroskaFlacPcmDecoder.probe(input);
          if (info == null) {
            // not FLAC in Matroska; left to lavaplayer
            yield null;
          }
          yield new DirectPcmInput(new MatroskaFlacPcmDecoder(input, info),
              info.durationMs(), PcmInput.Origin.MATROSKA_FLAC, name);
        }
        default -> null;
      };
    } catch (VirtualMachineError fatal) {
      throw fatal;
    } catch (LinkageError missingClass) {
      // a missing or broken decoder class is worth a warning
      LOGGER.warn("{} could not be probed for direct decoding", name, missingClass);
      return null;
    } catch (Throwable notDirect) {
      // a failed probe only means the file takes the normal route
      LOGGER.debug("{} is not a direct-decode input: {}", name, notDirect.toString());
      return null;
    }
  }
}
