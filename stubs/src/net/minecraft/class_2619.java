// Stand-in for Minecraft's JukeboxBlockEntity.
package net.minecraft;

public class class_2619 extends class_2586 implements class_1263 {
  static final class_2591<class_2619> TYPE = class_2591.class_2592.method_20528(class_2619::new, class_2246.field_10223).method_11034(null);
  private class_1799 disc = class_1799.field_8037;

  public class_2619(class_2338 pos, class_2680 state) {
    super(TYPE, pos, state);
  }

  @Override public int method_5439() {
    return 1;
  }

  @Override public class_1799 method_5438(int slot) {
    return disc;
  }

  /**
   * Any slot index stores the stack, and nothing starts playing, unlike Minecraft's jukebox.
   */
  @Override public void method_5447(int slot, class_1799 stack) {
    disc = stack;
  }
}
