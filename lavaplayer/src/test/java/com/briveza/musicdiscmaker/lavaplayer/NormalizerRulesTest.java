/*
 * Unit checks on the normalizer's parts. They cover when rateFor picks 24 kHz, the retry after a
 * byte-limit stop, the half-rate decimator's frame count and gain, and MkaWriter output as seen by
 * the Matroska sniff and scan. They also check mono averaging and the queue's end marker, and
 * container sniffing with the direct ALAC and FLAC probes. A custom normalizer is built with small
 * byte limits and a mono OpusEncoder factory to force the limit paths.
 */
package com.briveza.musicdiscmaker.lavaplayer;

import static com.briveza.musicdiscmaker.lavaplayer.NormalizeTest.audio;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.briveza.musicdiscmaker.lavaplayer.api.IAudioSource;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ShortBuffer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class NormalizerRulesTest {
  @TempDir Path dir;

  @Test
  void rateForPicksTheLowRateOnlyForLongKnownTracks() {
    // Asserted cases: 0 and Long.MAX_VALUE both give 48 kHz, one hour gives 48 kHz, two hours
    // gives 24 kHz, and 1000 ms against a 100-byte cap gives 24 kHz.
    long max = LocalFileNormalizer.MAX_OUTPUT_BYTES;
    assertEquals(48_000, LocalFileNormalizer.rateFor(0, max));
    assertEquals(48_000, LocalFileNormalizer.rateFor(Long.MAX_VALUE, max));
    assertEquals(48_000, LocalFileNormalizer.rateFor(60 * 60_000L, max));
    assertEquals(24_000, LocalFileNormalizer.rateFor(2 * 60 * 60_000L, max));
    assertEquals(24_000, LocalFileNormalizer.rateFor(1000, 100));
  }

  @Test
  void aByteLimitStopIsRetriedAtTheLowRateAndAnImpossibleOneFails() {
    MusicLoaderImpl loader = NormalizeTest.LOADER;
    // A 19000-byte cap, the standard duration cap, an encoder factory making one-channel Opus
    // encoders at the given rate, and a no-op callback.
    LocalFileNormalizer tight = new LocalFileNormalizer(loader, 19_000,
        LocalFileNormalizer.MAX_OUTPUT_DURATION_NS, r -> new com.sedmelluq.discord.lavaplayer.natives.opus.OpusEncoder(r, 1, 10), () -> {});
    // A single pass at 48 kHz must stop on the byte limit and come out short.
    LocalFileNormalizer.Pass full = tight.encodePass(audio("chained.ogg"), 48_000);
    assertEquals(LocalFileNormalizer.StopReason.OUTPUT_BYTES, full.stop());
    assertTrue(full.isShort());
    // the chained Ogg declares 2 s, so 48 kHz is tried first; its 4 s do not fit in 19 kB at
    // 48 kHz, but do at 24 kHz: the whole track comes out
    assertEquals(4000, tight.normalize(audio("chained.ogg"), dir.resolve("a.mka")).durationMs(), 60);
    // 3000 bytes is too small even at 24 kHz, so the run fails with the duration-limit message.
    LocalFileNormalizer tiny = new LocalFileNormalizer(loader, 3_000,
        LocalFileNormalizer.MAX_OUTPUT_DURATION_NS, r -> new com.sedmelluq.discord.lavaplayer.natives.opus.OpusEncoder(r, 1, 10), () -> {});
    assertEquals("input exceeds the duration limit",
        assertThrows(RuntimeException.class, () -> tiny.normalize(audio("tone.mp3"), dir.resolve("b.mka"))).getMessage());
  }

  @Test
  void decimatorTurnsEachBlockIntoOneHalfRateFrame() {
    HalfRateDecimator decimator = new HalfRateDecimator();
    // A 960-byte buffer holds 480 output samples.
    ByteBuffer frame = ByteBuffer.allocate(960);
    short[] block = new short[960];
    java.util.Arrays.fill(block, (short) 1000);
    int frames = 0;
    // Three 960-sample blocks make 2880 inputs, 1440 half-rate outputs, and so three 480-sample
    // frames.
    for (int i = 0; i < 3; i++) {
      decimator.push(ShortBuffer.wrap(block));
      while (decimator.takeFrame(frame.clear())) {
        frames++;
      }
    }
    decimator.flushFrame(frame.clear());
    assertEquals(3, frames + 1, "two whole frames plus the flushed tail");
    // Byte offset 400 is output sample 200, well inside the flushed frame; a tolerance of 5 is
    // allowed.
    assertEquals(1000, frame.getShort(400), 5, "a constant passes at unit gain");
    // a short last block leaves more than one frame's outputs after the padding: none is dropped
    HalfRateDecimator tail = new HalfRateDecimator();
    // 960 plus 20 samples are pushed with no frame taken; flushFrame reports true once, then
    // false.
    tail.push(ShortBuffer.wrap(block));
    tail.push(ShortBuffer.wrap(block, 0, 20));
    assertTrue(tail.flushFrame(frame.clear()));
    assertFalse(tail.flushFrame(frame.clear()));
  }

  @Test
  void mkaWriterOutputIsAudioOnlyMatroskaAndVideoOrJunkIsNot() throws IOException {
    Path mka = dir.resolve("w.mka");
    // One packet is enough for a valid file; the second argument is its duration.
    MkaWriter.write(mka, List.of(new MkaWriter.OpusPacket(new byte[] {(byte) 0xF8, 1, 2}, 20_000_000L)));
    assertEquals(DirectInputs.Kind.MATROSKA, DirectInputs.sniff(mka));
    assertTrue(MatroskaTrackScanner.isAudioOnly(mka));
    assertFalse(MatroskaTrackScanner.isAudioOnly(audio("video.mkv")));
    // A file that starts like Matroska but is cut short makes the scanner throw instead of
    // answering false.
    Path junk = Files.write(dir.resolve("junk.mka"), new byte[] {0x1A, 0x45, (byte) 0xDF, (byte) 0xA3, (byte) 0x88});
    assertThrows(IOException.class, () -> MatroskaTrackScanner.isAudioOnly(junk));
    // An empty packet list is rejected.
    assertThrows(IllegalArgumentException.class, () -> MkaWriter.document(List.of()));
  }

  @Test
  void monoConverterAveragesTheChannelsAndEndsTheQueue() throws Exception {
    PcmQueue queue = new PcmQueue();
    MonoPcmConverter converter = new MonoPcmConverter(48_000, 2, queue);
    // Two stereo frames, (1000, 3000) and (-2000, -4000), average to 2000 and -3000.
    converter.accept(new short[] {1000, 3000, -2000, -4000}, 2);
    converter.finish();
    byte[] chunk = queue.pollOrEnd();
    assertEquals(2000, (short) ((chunk[0] & 0xFF) | chunk[1] << 8));
    assertEquals(-3000, (short) ((chunk[2] & 0xFF) | chunk[3] << 8));
    // finish ends the queue, so the next poll returns the END instance itself.
    assertEquals(PcmQueue.END, queue.pollOrEnd());
  }

  @Test
  void sniffAndTheDirectProbesRecogniseTheirContainers() throws IOException {
    assertEquals(DirectInputs.Kind.MP4, DirectInputs.sniff(audio("tone.m4a")));
    assertEquals(DirectInputs.Kind.OTHER, DirectInputs.sniff(audio("tone.wav")));
    // A missing file sniffs as OTHER rather than throwing.
    assertEquals(DirectInputs.Kind.OTHER, DirectInputs.sniff(dir.resolve("missing")));
    AlacPcmDecoder.Info alac = AlacPcmDecoder.probe(audio("tone.m4a"));
    assertEquals(List.of(44100, 2, 16, 1000L), List.of(alac.sampleRate(), alac.channels(), alac.bitsPerSample(), alac.durationMs()));
    assertEquals(2000, MatroskaFlacPcmDecoder.probe(audio("tone-flac.mka")).durationMs(), 30);
    // DirectInputs.open returns null for inputs it does not decode itself, here WAV and a Matroska
    // file with video.
    assertNull(DirectInputs.open(audio("tone.wav")));
    assertNull(DirectInputs.open(audio("video.mkv")));
    assertThrows(IOException.class, () -> AlacPcmDecoder.probe(audio("tone.wav")));
    // one tone in six channels: ALAC's channel elements interleave as FLAC's channels do
    assertArrayEquals(pcm("six.m4a"), pcm("six-flac.mka"));
  }

  /**
   * Reads a direct input to its -1 end and returns all its bytes.
   */
  private static byte[] pcm(String name) throws IOException {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    byte[] buffer = new byte[4096];
    try (IAudioSource source = DirectInputs.open(audio(name)).open()) {
      for (int read; (read = source.read(buffer, 0, buffer.length)) != -1; ) {
        out.write(buffer, 0, read);
      }
    }
    return out.toByteArray();
  }
}
