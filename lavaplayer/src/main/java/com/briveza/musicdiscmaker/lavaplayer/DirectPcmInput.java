package com.briveza.musicdiscmaker.lavaplayer;

import com.briveza.musicdiscmaker.lavaplayer.api.IAudioSource;

/**
 * An input decoded locally from start to finish, rather than played through lavaplayer's own
 * playback pipeline. Each {@link #open()} starts a decoder thread that converts the input to mono
 * PCM and queues it for the reader.
 */
final class DirectPcmInput implements PcmInput {

  private final PcmDecoder decoder;
  private final long durationMs;
  private final Origin origin;
  private final String name;

  DirectPcmInput(PcmDecoder decoder, long durationMs, Origin origin, String name) {
    this.decoder = decoder;
    this.durationMs = durationMs;
    this.origin = origin;
    this.name = name;
  }

  @Override
  public long durationMs() {
    return durationMs;
  }

  @Override
  public Origin origin() {
    return origin;
  }

  @Override
  public IAudioSource open() {
    // Every open() builds a new queue, converter and decoding thread, so two sources from one
    // input decode independently and share only the decoder.
    PcmQueue queue = new PcmQueue();
    MonoPcmConverter converter = new MonoPcmConverter(decoder.sampleRate(), decoder.channels(), queue);
    return new DirectPcmSource(name, decoder, converter, queue);
  }
}
