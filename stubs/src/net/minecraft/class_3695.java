// Stand-in for Minecraft's Profiler: measures nothing.
package net.minecraft;

public interface class_3695 {
  class_3695 NONE = new class_3695() {};
}
