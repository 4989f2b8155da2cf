package com.briveza.musicdiscmaker.lavaplayer.api;

import java.nio.file.Path;

/**
 * What the mod asks of the audio module. Every source it opens delivers 48 kHz mono 16-bit
 * little-endian PCM.
 */
public interface MusicLoader {

  /** Resolves what a player typed into a track; throws {@link ResolveException} when it can't. */
  TrackInfo resolve(String url);

  /** Opens a URL's track at {@code offsetMs}. */
  IAudioSource open(String url, long offsetMs);

  /** Encodes a local audio file into a bounded Opus Matroska file at {@code output}. */
  TrackInfo normalize(Path input, Path output);

  /** Reads a stored audio-only Matroska file; throws {@link ResolveException} for anything else. */
  TrackInfo resolveTrustedFile(Path file);

  IAudioSource openTrustedFile(Path file, long offsetMs);
}
