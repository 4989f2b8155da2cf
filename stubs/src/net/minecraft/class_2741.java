// Stand-in for Minecraft's block state Properties.
package net.minecraft;

public final class class_2741 {
  public static final class_2754<class_2350> field_12481 = class_2754.method_11849("facing", class_2350.class,
      class_2350.field_11043, class_2350.field_11035, class_2350.field_11039, class_2350.field_11034);
  public static final class_2754<class_2738> field_12555 = class_2754.method_11849("face", class_2738.class);

  private class_2741() {}
}
