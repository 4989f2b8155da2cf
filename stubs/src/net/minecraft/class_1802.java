// Stand-in for Minecraft's Items (Minecraft is not served; see README): the vanilla items that the
// mod and the stand-in game use.
package net.minecraft;

public final class class_1802 {
  public static final class_1792 field_8162 = register("air", new class_1792(new class_1792.class_1793()));

  public static final class_1792 field_8565 = register("jukebox", new class_1747(class_2246.field_10223, new class_1792.class_1793()));

  public static final class_1792 field_20391 = register("stone", new class_1792(new class_1792.class_1793()));

  static {
    for (class_1767 color : class_1767.values()) {
      register(color.method_7792() + "_dye", new class_1769(color, new class_1792.class_1793()));
    }
  }

  private class_1802() {}

  static class_1792 register(String path, class_1792 item) {
    return class_2378.method_10230(class_7923.field_41178, class_2960.method_60655("minecraft", path), item);
  }
}
