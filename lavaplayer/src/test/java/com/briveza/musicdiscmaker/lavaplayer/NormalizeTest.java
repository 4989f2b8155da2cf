/*
 * Checks normalize end to end on one shared loader. Each fixture is normalized into a temp
 * directory, its reported length is checked within 60 ms, it is re-read through
 * resolveTrustedFile, and it is played from the start and from halfway with a loudness check. A
 * second test checks the failure messages and that a failed run leaves no extra file behind. peak
 * polls a source, sleeping on empty reads, and returns the largest sample seen.
 */
package com.briveza.musicdiscmaker.lavaplayer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.briveza.musicdiscmaker.lavaplayer.api.IAudioSource;
import com.briveza.musicdiscmaker.lavaplayer.api.ResolveException;
import com.briveza.musicdiscmaker.lavaplayer.api.TrackInfo;
import java.nio.file.Files;
import java.nio.file.Path;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

class NormalizeTest {
  static final MusicLoaderImpl LOADER = new MusicLoaderImpl();
  @TempDir Path dir;

  static Path audio(String name) {
    return Path.of("src/test/resources/audio", name);
  }

  /** Reads about {@code ms} of PCM and returns the loudest sample. */
  static int peak(IAudioSource source, long ms) throws InterruptedException {
    byte[] buffer = new byte[4096];
    // Mono 16-bit at 48 kHz is 96 bytes per millisecond, so 300 ms asks for 28800 bytes.
    long wanted = ms * 96, got = 0;
    int peak = 0;
    // At most 2000 empty reads of 2 ms each, about four seconds, before giving up.
    for (int idle = 0; got < wanted && idle < 2000; ) {
      int read = source.read(buffer, 0, buffer.length);
      if (read < 0) break;
      if (read == 0) { idle++; Thread.sleep(2); continue; }
      // Decodes each little-endian sample; an odd trailing byte is skipped by the i + 1 < read
      // bound.
      for (int i = 0; i + 1 < read; i += 2) peak = Math.max(peak, Math.abs((short) ((buffer[i] & 0xFF) | buffer[i + 1] << 8)));
      got += read;
    }
    source.close();
    return peak;
  }

  @ParameterizedTest
  @CsvSource({"tone.wav,2000", "tone.mp3,3000", "tone.m4a,1000", "tone-flac.mka,2000"})
  void normalizesIntoAPlayableBoundedFile(String name, long durationMs) throws Exception {
    Path out = dir.resolve("out.mka");
    TrackInfo info = LOADER.normalize(audio(name), out);
    assertEquals(durationMs, info.durationMs(), 60);
    assertEquals(info.durationMs(), LOADER.resolveTrustedFile(out).durationMs());
    // A peak above 2000 means the tone is there, not silence; the second call starts halfway
    // through.
    assertTrue(peak(LOADER.openTrustedFile(out, 0), 300) > 2000);
    assertTrue(peak(LOADER.openTrustedFile(out, durationMs / 2), 300) > 2000);
  }

  @Test
  void failsWithItsOwnMessageAndLeavesNoTempFile() throws Exception {
    Path empty = Files.createFile(dir.resolve("empty.wav"));
    Path existing = Files.createFile(dir.resolve("existing.mka"));
    assertEquals("input file is empty", fail(empty, dir.resolve("a.mka")));
    assertEquals("input file is not readable", fail(dir.resolve("missing.wav"), dir.resolve("b.mka")));
    assertEquals("output file already exists", fail(audio("tone.wav"), existing));
    try (var files = Files.list(dir)) {
      // Only empty.wav and existing.mka remain: no output or temp file survived the three
      // failures.
      assertEquals(2, files.count());
    }
  }

  private String fail(Path input, Path output) {
    return assertThrows(ResolveException.class, () -> LOADER.normalize(input, output)).getMessage();
  }
}
