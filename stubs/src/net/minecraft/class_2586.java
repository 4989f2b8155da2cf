// Stand-in for Minecraft's BlockEntity. The world is shared
// by both sides, so no sync or save code is needed.
package net.minecraft;

public abstract class class_2586 {
  private final class_2591<?> type;
  private final class_2338 pos;
  private class_2680 cachedState;
  protected class_1937 field_11863;
  private boolean removed;

  public class_2586(class_2591<?> type, class_2338 pos, class_2680 state) {
    this.type = type;
    this.pos = pos;
    this.cachedState = state;
  }

  public class_2591<?> method_11017() {
    return type;
  }

  public class_2338 method_11016() {
    return pos;
  }

  public class_1937 method_10997() {
    return field_11863;
  }

  public void method_31662(class_1937 world) {
    field_11863 = world;
  }

  public class_2680 method_11010() {
    return cachedState;
  }

  public void method_11000(class_2680 state) {
    cachedState = state;
  }

  public void method_5431() {
  }

  public boolean method_11015() {
    return removed;
  }

  public void method_11012() {
    removed = true;
  }
}
