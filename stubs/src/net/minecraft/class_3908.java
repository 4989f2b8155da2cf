// Stand-in for Minecraft's NamedScreenHandlerFactory (Minecraft is not served; see README).
package net.minecraft;

public interface class_3908 extends class_1270 {
  class_2561 method_5476();
}
