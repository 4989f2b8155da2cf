package com.briveza.musicdiscmaker.lavaplayer;

import com.briveza.musicdiscmaker.lavaplayer.api.IAudioSource;

/** A decodable input; every {@link #open()} starts a new pass from the beginning. */
interface PcmInput {

  /** Where the PCM comes from. */
  enum Origin { PLAYER, ALAC, MATROSKA_FLAC }

  long durationMs();

  Origin origin();

  IAudioSource open();
}
