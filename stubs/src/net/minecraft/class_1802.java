// Stand-in for Minecraft's Items: the vanilla items that the
// mod and the stand-in game use.
package net.minecraft;

public final class class_1802 {
  public static final class_1792 field_8162 = register("air", new class_1792(new class_1792.class_1793()));

  public static final class_1792 field_8565 = register("jukebox", new class_1747(class_2246.field_10223, new class_1792.class_1793()));

  public static final class_1792 field_20391 = register("stone", new class_1792(new class_1792.class_1793()));

  /** Vanilla discs: cat (185 s) and 13 (178 s). */
  static {
    for (String song : new String[] {"cat:185", "13:178"}) {
      String[] parts = song.split(":");
      // Only stacks made by this method carry the disc component, while in Minecraft every stack
      // of a disc has it by default.
      class_1792 disc = register("music_disc_" + parts[0], new class_1792(new class_1792.class_1793().method_7889(1)) {
        @Override public class_1799 method_7854() {
          class_1799 stack = new class_1799(this);
          stack.method_57379(class_9334.field_52175, new class_9792(class_2960.method_60655("minecraft", parts[0]), Integer.parseInt(parts[1])));
          return stack;
        }
      });
    }
    for (class_1767 color : class_1767.values()) {
      register(color.method_7792() + "_dye", new class_1769(color, new class_1792.class_1793()));
    }
  }

  private class_1802() {}

  static class_1792 register(String path, class_1792 item) {
    return class_2378.method_10230(class_7923.field_41178, class_2960.method_60655("minecraft", path), item);
  }
}
