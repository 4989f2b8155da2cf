package com.briveza.musicdiscmaker.lavaplayer;

import java.io.IOException;

/** Decodes a whole input into interleaved 16-bit frames. */
interface PcmDecoder {

  int sampleRate();

  int channels();

  void decode(PcmFrameSink sink) throws IOException, InterruptedException;
}
