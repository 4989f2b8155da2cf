/*
 * Runs the loader against a local SoundCloudServer serving the test audio folder. The API property
 * is pointed at it before the loader is built, so SoundCloud pages resolve there. The tests check
 * resolve and open for HTTP files with start offsets, SoundCloud HLS playback with seeking and a
 * refused preview, MP3 and Ogg seeking, and the fault a corrupt file reports. drain reads a source
 * to its end and returns milliseconds read and peak level.
 */
package com.briveza.musicdiscmaker.lavaplayer;

import static com.briveza.musicdiscmaker.lavaplayer.NormalizeTest.audio;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.briveza.musicdiscmaker.lavaplayer.api.IAudioSource;
import com.briveza.musicdiscmaker.lavaplayer.api.ResolveException;
import com.briveza.musicdiscmaker.lavaplayer.api.TrackInfo;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;
import standin.SoundCloudServer;

class ResolveAndPlayTest {
  static SoundCloudServer server;
  static MusicLoaderImpl loader;

  @BeforeAll
  static void serve() throws Exception {
    server = SoundCloudServer.start(audio(""));
    // Must precede new MusicLoaderImpl, since the loader reads the property only at construction.
    System.setProperty(MusicLoaderImpl.SOUNDCLOUD_API_PROPERTY, server.base());
    loader = new MusicLoaderImpl();
  }

  @AfterAll
  static void stop() {
    server.close();
  }

  /** Milliseconds of PCM read to the end, and whether any of it was loud. */
  static long[] drain(IAudioSource source) throws InterruptedException {
    byte[] buffer = new byte[8192];
    long bytes = 0;
    int peak = 0;
    // Stops at -1, or after 3000 empty reads of 2 ms each.
    for (int idle = 0, read; idle < 3000 && (read = source.read(buffer, 0, buffer.length)) != -1; ) {
      if (read == 0) { idle++; Thread.sleep(2); continue; }
      for (int i = 0; i + 1 < read; i += 2) peak = Math.max(peak, Math.abs((short) ((buffer[i] & 0xFF) | buffer[i + 1] << 8)));
      bytes += read;
    }
    source.close();
    // 96 bytes per millisecond of 48 kHz mono 16-bit PCM.
    return new long[] {bytes / 96, peak};
  }

  // lavaplayer declares a chained Ogg's length from its last stream; both streams play
  @ParameterizedTest
  @CsvSource({"tone.wav,2000,0,2000", "chained.ogg,2000,1000,3000", "single.ogg,2000,0,2000"})
  void resolvesAndPlaysAUrlToTheEnd(String file, long durationMs, long offsetMs, long playedMs) throws Exception {
    String url = server.base() + "/files/" + file;
    TrackInfo info = loader.resolve(url);
    assertEquals(durationMs, info.durationMs(), 80);
    assertEquals(url, info.url());
    // playedMs is the audio left after offsetMs; the chained Ogg plays 4 s in all, so from 1000 ms
    // it yields 3000.
    long[] played = drain(loader.open(url, offsetMs));
    assertEquals(playedMs, played[0], 120);
    assertTrue(played[1] > 2000);
  }

  @Test
  void soundCloudTrackPlaysItsHlsSegmentsAndAPreviewIsRefused() throws Exception {
    String url = "https://soundcloud.com/tester/tone";
    assertEquals(new TrackInfo("Tone", "tester", 2000, url), loader.resolve(url));
    long[] played = drain(loader.open(url, 0));
    assertEquals(2000, played[0], 120);
    assertTrue(played[1] > 2000);
    // Opening at 1500 ms of a 2000 ms track leaves 500 ms.
    assertEquals(500, drain(loader.open(url, 1500))[0], 120);
    String refused = assertThrows(ResolveException.class,
        () -> loader.resolve("https://soundcloud.com/label/preview")).getMessage();
    assertTrue(refused.contains("Preview") && refused.contains("label"), refused);
    // A page that the server does not resolve to a track is refused.
    assertThrows(ResolveException.class, () -> loader.resolve("https://soundcloud.com/x/missing"));
  }

  @Test
  void mp3AndOggOpenedPartWayStartThereAndBrokenTracksFail(@TempDir Path dir) throws Exception {
    assertEquals(1500, drain(loader.open(server.base() + "/files/tone.mp3", 1500))[0], 120);
    assertEquals(1500, drain(loader.openTrustedFile(audio("tone.mp3"), 1500))[0], 120);
    // single.ogg is 2 s long, so 1500 ms in leaves 500.
    assertEquals(500, drain(loader.openTrustedFile(audio("single.ogg"), 1500))[0], 120);
    assertThrows(ResolveException.class, () -> loader.resolve(server.base() + "/files/missing.wav"));
    byte[] ogg = Files.readAllBytes(audio("single.ogg"));
    // Keeps the first 6000 bytes and zero-fills up to 26000, so decoding fails partway and the
    // failure is reported through playbackFault.
    Path broken = Files.write(dir.resolve("broken.ogg"), Arrays.copyOf(Arrays.copyOf(ogg, 6000), 26000));
    IAudioSource source = loader.openTrustedFile(broken, 0);
    drain(source);
    assertEquals("Something went wrong when decoding the track.", source.playbackFault().detail());
  }
}
