package com.briveza.musicdiscmaker.lavaplayer.api;

/** A track's decoded PCM, read by the game's sound engine or the normalizer. */
public interface IAudioSource extends AutoCloseable {

  int sampleRate();

  int channels();

  int bitsPerSample();

  boolean bigEndian();

  /** Copies up to {@code len} bytes; -1 at the end of the track, 0 when no data is ready yet. */
  int read(byte[] dst, int off, int len);

  /** The failure that ended playback, or null. */
  PlaybackFault playbackFault();

  @Override
  void close();
}
