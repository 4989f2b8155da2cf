// Stand-in for Minecraft's PacketEncoder (Minecraft is not served; see README).
package net.minecraft;

@FunctionalInterface
public interface class_9142<O, T> {
  void encode(O buf, T value);
}
