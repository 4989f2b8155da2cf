// Stand-in for Minecraft's ClickableWidget.
package net.minecraft;

public abstract class class_339 implements class_364 {
  private class_2561 message;
  public boolean field_22763 = true;

  protected class_339(class_2561 message) {
    this.message = message;
  }

  public class_2561 method_25369() {
    return message;
  }
}
