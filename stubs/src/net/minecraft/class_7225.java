// Stand-in for Minecraft's RegistryWrapper (Minecraft is not served; see README).
package net.minecraft;

public interface class_7225<T> {
  interface class_7874 {
    class_7874 NONE = new class_7874() {};
  }
}
