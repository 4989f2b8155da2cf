// Stand-in for Minecraft's StringIdentifiable (Minecraft is not served; see README).
package net.minecraft;

public interface class_3542 {
  String method_15434();
}
