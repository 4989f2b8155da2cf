// Stand-in for Minecraft's RegistryWrapper.
package net.minecraft;

public interface class_7225<T> {
  interface class_7874 {
    class_7874 NONE = new class_7874() {};
  }
}
