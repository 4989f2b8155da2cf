// Stand-in for Minecraft's ClampedModelPredicateProvider (Minecraft is not served; see README).
package net.minecraft;

@FunctionalInterface
public interface class_6395 {
  float unclampedCall(class_1799 stack, class_1937 world, class_1297 entity, int seed);
}
