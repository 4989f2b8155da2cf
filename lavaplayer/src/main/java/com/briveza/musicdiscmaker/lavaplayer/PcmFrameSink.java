package com.briveza.musicdiscmaker.lavaplayer;

import java.io.IOException;

interface PcmFrameSink {

  /** Takes {@code frames} interleaved frames from the start of {@code interleaved}. */
  void accept(short[] interleaved, int frames) throws IOException;
}
