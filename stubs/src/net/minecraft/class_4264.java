// Stand-in for Minecraft's PressableWidget.
package net.minecraft;

public abstract class class_4264 extends class_339 {
  protected class_4264(class_2561 message) {
    super(message);
  }

  public abstract void method_25306();
}
