// Stand-in for Minecraft's AudioStream.
package net.minecraft;

import java.io.Closeable;
import java.nio.ByteBuffer;
import javax.sound.sampled.AudioFormat;

public interface class_4234 extends Closeable {
  AudioFormat method_19719();

  /** Up to {@code size} bytes of PCM; an empty buffer ends the stream. */
  ByteBuffer method_19720(int size);

  @Override void close();
}
