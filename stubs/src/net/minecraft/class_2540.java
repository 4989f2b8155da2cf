// Stand-in for Minecraft's PacketByteBuf: a growable byte
// array with a read position, in Minecraft's wire formats (VarInt, length-prefixed UTF-8, ...).
package net.minecraft;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.UUID;

public class class_2540 {
  private byte[] data = new byte[64];
  private int written;
  private int read;

  public int readableBytes() {
    return written - read;
  }

  private void put(int b) {
    if (written == data.length) {
      data = Arrays.copyOf(data, data.length * 2);
    }
    data[written++] = (byte) b;
  }

  private int get() {
    if (read >= written) {
      throw new IndexOutOfBoundsException("read past the end of the buffer");
    }
    return data[read++] & 0xFF;
  }



  public class_2540 writeBoolean(boolean b) {
    put(b ? 1 : 0);
    return this;
  }

  public boolean readBoolean() {
    return get() != 0;
  }

  public class_2540 writeInt(int v) {
    for (int i = 24; i >= 0; i -= 8) put(v >>> i);
    return this;
  }

  public int readInt() {
    return get() << 24 | get() << 16 | get() << 8 | get();
  }

  public class_2540 writeLong(long v) {
    writeInt((int) (v >>> 32));
    return writeInt((int) v);
  }

  public long readLong() {
    return (long) readInt() << 32 | readInt() & 0xFFFFFFFFL;
  }



  public class_2540 method_10804(int v) {
    while ((v & ~0x7F) != 0) {
      put(v & 0x7F | 0x80);
      v >>>= 7;
    }
    put(v);
    return this;
  }

  public int method_10816() {
    int value = 0;
    for (int shift = 0; ; shift += 7) {
      int b = get();
      value |= (b & 0x7F) << shift;
      if ((b & 0x80) == 0) return value;
      if (shift > 28) throw new IllegalStateException("VarInt too big");
    }
  }

  /**
   * No length limit is checked on writing or reading strings, where Minecraft throws past 32767
   * characters.
   */
  public class_2540 method_10814(String s) {
    return method_10813(s.getBytes(StandardCharsets.UTF_8));
  }

  public String method_19772() {
    return new String(method_10795(), StandardCharsets.UTF_8);
  }

  public class_2540 method_10813(byte[] bytes) {
    method_10804(bytes.length);
    for (byte b : bytes) put(b);
    return this;
  }

  public byte[] method_10795() {
    int length = method_10816();
    if (length < 0 || length > readableBytes()) {
      throw new IndexOutOfBoundsException("byte array of " + length + " bytes");
    }
    byte[] bytes = Arrays.copyOfRange(data, read, read + length);
    read += length;
    return bytes;
  }

  public class_2540 method_10817(Enum<?> value) {
    return method_10804(value.ordinal());
  }

  public <T extends Enum<T>> T method_10818(Class<T> type) {
    return type.getEnumConstants()[method_10816()];
  }

  /**
   * Writes the position as three separate ints, 12 bytes, where Minecraft packs it into a single
   * long.
   */
  public class_2540 method_10807(class_2338 pos) {
    writeInt(pos.method_10263());
    writeInt(pos.method_10264());
    return writeInt(pos.method_10260());
  }

  public class_2338 method_10811() {
    return new class_2338(readInt(), readInt(), readInt());
  }

  public class_2540 method_10797(UUID id) {
    writeLong(id.getMostSignificantBits());
    return writeLong(id.getLeastSignificantBits());
  }

  public UUID method_10790() {
    return new UUID(readLong(), readLong());
  }

  public class_2540 method_10812(class_2960 id) {
    return method_10814(id.toString());
  }

  public class_2960 method_10810() {
    return class_2960.method_60654(method_19772());
  }
}
