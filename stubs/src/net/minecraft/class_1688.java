// Stand-in for Minecraft's AbstractMinecartEntity: a cart that
// rolls along x at its velocity each tick.
package net.minecraft;

public abstract class class_1688 extends class_1297 {
  public double velocityX;

  protected class_1688(class_1299<?> type, class_1937 world) {
    super(type, world);
  }

  @Override public void method_5773() {
    method_5814(method_23317() + velocityX, method_23318(), method_23321());
  }
}
