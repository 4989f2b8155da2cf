// Stand-in for Minecraft's ItemRenderer: it logs each item
// drawn, with the pose's matrix.
package net.minecraft;

public class class_918 {
  public void method_23178(class_1799 stack, class_811 mode, int light, int overlay, class_4587 matrices,
      class_4597 vertexConsumers, class_1937 world, int seed) {
    class_310.method_1551().frame.add("item " + stack + " " + class_778.matrix(matrices.method_23760().method_23761()));
  }
}
