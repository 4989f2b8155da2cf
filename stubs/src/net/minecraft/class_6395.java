// Stand-in for Minecraft's ClampedModelPredicateProvider.
package net.minecraft;

@FunctionalInterface
public interface class_6395 {
  /**
   * The game also clamps this result to 0 to 1.
   */
  float unclampedCall(class_1799 stack, class_1937 world, class_1297 entity, int seed);
}
