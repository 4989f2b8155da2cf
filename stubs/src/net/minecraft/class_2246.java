// Stand-in for Minecraft's Blocks: the vanilla blocks that the
// mod and the stand-in game use.
package net.minecraft;

public final class class_2246 {
  public static final class_2248 field_10124 = register("air", new class_2248(class_4970.class_2251.method_9637()));

  public static final class_2248 field_10223 = register("jukebox", new class_2387(class_4970.class_2251.method_9637()));

  private class_2246() {}

  static class_2248 register(String path, class_2248 block) {
    return class_2378.method_10230(class_7923.field_41175, class_2960.method_60655("minecraft", path), block);
  }
}
