// Stand-in for Minecraft's Style: an optional text colour.
package net.minecraft;

public final class class_2583 {
  public static final class_2583 field_24360 = new class_2583(null);

  private final Integer color;

  private class_2583(Integer color) {
    this.color = color;
  }

  @Override public String toString() {
    return color == null ? "" : String.format("#%06X", color);
  }
}
