// Stand-in for Minecraft's ButtonWidget.
package net.minecraft;

public class class_4185 extends class_4264 {
  private final class_4241 action;

  protected class_4185(class_2561 message, class_4241 action) {
    super(message);
    this.action = action;
  }

  public static class_7840 method_46430(class_2561 message, class_4241 action) {
    return new class_7840(message, action);
  }

  /**
   * An inactive button ignores this call here; Minecraft checks the active flag in its click and
   * key handlers instead.
   */
  @Override public void method_25306() {
    if (field_22763) action.onPress(this);
  }

  @FunctionalInterface
  public interface class_4241 {
    void onPress(class_4185 button);
  }

  public static class class_7840 {
    private final class_2561 message;
    private final class_4241 action;

    class_7840(class_2561 message, class_4241 action) {
      this.message = message;
      this.action = action;
    }

    public class_4185 method_46431() {
      return new class_4185(message, action);
    }
  }
}
