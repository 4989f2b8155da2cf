/*
 * Stand-in for the ALAC decoder library's context, which no registry here serves: the fields that
 * AlacPcmDecoder reads, plus the parsed MP4 track that AlacUtils fills.
 */
package com.beatofthedrum.alacdecoder;

import java.io.IOException;
import java.io.RandomAccessFile;

public class AlacContext {
  public boolean error;
  public IOException error_message;

  RandomAccessFile file;
  int sampleRate;
  int channels;
  int bitDepth;
  int frameLength;
  int numSamples;
  int[] sampleSizes = new int[0];
  long[] sampleOffsets = new long[0];
  int nextSample;

  void fail(String message) {
    error = true;
    error_message = new IOException(message);
  }
}
