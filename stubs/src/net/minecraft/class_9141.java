// Stand-in for Minecraft's PacketDecoder (Minecraft is not served; see README).
package net.minecraft;

@FunctionalInterface
public interface class_9141<I, T> {
  T decode(I buf);
}
