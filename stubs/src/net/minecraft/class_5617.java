// Stand-in for Minecraft's EntityRendererFactory.
package net.minecraft;

@FunctionalInterface
public interface class_5617<T extends class_1297> {
  class_897<T> create(class_5618 context);

  /**
   * Holds nothing here, unlike the game's context.
   */
  final class class_5618 {
  }
}
