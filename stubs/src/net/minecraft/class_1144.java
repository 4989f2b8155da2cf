// Stand-in for Minecraft's SoundManager: it plays a streaming
// sound by reading its PCM a tick's worth at a time, counting the bytes and the loudest sample.
package net.minecraft;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import javax.sound.sampled.AudioFormat;
import net.fabricmc.fabric.api.client.sound.v1.FabricSoundInstance;

public class class_1144 {
  /** A playing sound: its stream, the bytes read so far and the loudest 16-bit sample. */
  public static final class Playing {
    final class_4234 stream;
    public long bytes;
    public int peak;

    Playing(class_4234 stream) {
      this.stream = stream;
    }
  }

  private final Map<class_1113, Playing> playing = new LinkedHashMap<>();

  public void method_4873(class_1113 sound) {
    // A sound that has no stream of its own plays as a plain (silent here) sound.
    class_4234 stream = sound instanceof FabricSoundInstance fabric
        ? fabric.getAudioStream(new class_4237(), sound.method_4775(), false).exceptionally(e -> null).join() : null;
    playing.put(sound, new Playing(stream));
  }

  public void method_4870(class_1113 sound) {
    Playing stopped = playing.remove(sound);
    if (stopped != null && stopped.stream != null) stopped.stream.close();
  }

  public boolean method_4877(class_1113 sound) {
    return playing.containsKey(sound);
  }

  public Map<class_1113, Playing> playing() {
    return playing;
  }

  /** One tick: moving sounds tick, streams give a tick's worth of PCM, ended ones stop. */
  public void tick() {
    for (class_1113 sound : List.copyOf(playing.keySet())) {
      Playing p = playing.get(sound);
      if (sound instanceof class_1101 moving) {
        moving.method_16896();
        if (moving.method_4793()) {
          method_4870(sound);
          continue;
        }
      }
      if (p.stream == null) continue;
      AudioFormat format = p.stream.method_19719();
      ByteBuffer data = p.stream.method_19720((int) (format.getSampleRate() * format.getFrameSize() / 20));
      if (!data.hasRemaining()) {
        method_4870(sound);
        continue;
      }
      p.bytes += data.remaining();
      data.order(format.isBigEndian() ? ByteOrder.BIG_ENDIAN : ByteOrder.LITTLE_ENDIAN);
      while (data.remaining() >= 2) p.peak = Math.max(p.peak, Math.abs(data.getShort()));
    }
  }
}
