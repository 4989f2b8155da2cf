// Stand-in for Minecraft's ItemColorProvider (Minecraft is not served; see README).
package net.minecraft;

@FunctionalInterface
public interface class_326 {
  int getColor(class_1799 stack, int tintIndex);
}
