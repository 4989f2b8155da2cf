// Stand-in for Minecraft's Profiler (Minecraft is not served; see README): measures nothing.
package net.minecraft;

public interface class_3695 {
  class_3695 NONE = new class_3695() {};
}
