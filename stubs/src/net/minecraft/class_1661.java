// Stand-in for Minecraft's PlayerInventory: 36 slots (the
// first 9 the hotbar), the 4 armour slots and the off hand.
package net.minecraft;

public class class_1661 implements class_1263 {
  public static final int field_30639 = 40;

  public final class_1657 field_7546;
  public int field_7545;
  private final class_1799[] stacks = new class_1799[41];

  public class_1661(class_1657 player) {
    this.field_7546 = player;
    java.util.Arrays.fill(stacks, class_1799.field_8037);
  }

  @Override public int method_5439() {
    return stacks.length;
  }

  @Override public class_1799 method_5438(int slot) {
    return stacks[slot];
  }

  @Override public void method_5447(int slot, class_1799 stack) {
    stacks[slot] = stack;
  }

  public class_1799 method_7391() {
    return stacks[field_7545];
  }

  /** Into the first empty main slot; false when there is none. */
  public boolean method_7394(class_1799 stack) {
    for (int i = 0; i < 36; i++) {
      if (stacks[i].method_7960()) {
        stacks[i] = stack.method_7972();
        stack.method_7939(0);
        return true;
      }
    }
    return false;
  }
}
