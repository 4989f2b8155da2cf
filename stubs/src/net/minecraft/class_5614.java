// Stand-in for Minecraft's BlockEntityRendererFactory.
package net.minecraft;

@FunctionalInterface
public interface class_5614<T extends class_2586> {
  class_827<T> create(class_5615 context);

  /**
   * Holds nothing here, unlike the game's context.
   */
  final class class_5615 {
  }
}
