package com.briveza.musicdiscmaker.lavaplayer;

import java.io.IOException;

/** A sink that converts what it takes and queues it; {@link #finish()} flushes it. */
interface PcmConverter extends PcmFrameSink {

  void finish() throws IOException;

  void close();
}
