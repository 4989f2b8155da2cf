// Stand-in for Minecraft's Slot.
package net.minecraft;

public class class_1735 {
  public final class_1263 field_7871;
  private final int index;

  /**
   * x and y are dropped in this stub, while Minecraft's slot keeps them as its screen position.
   */
  public class_1735(class_1263 inventory, int index, int x, int y) {
    this.field_7871 = inventory;
    this.index = index;
  }

  public class_1799 method_7677() {
    return field_7871.method_5438(index);
  }

  public void method_53512(class_1799 stack) {
    field_7871.method_5447(index, stack);
    method_7668();
  }

  public boolean method_7680(class_1799 stack) {
    return true;
  }

  public boolean method_7674(class_1657 player) {
    return true;
  }

  public class_1799 method_7671(int amount) {
    class_1799 taken = field_7871.method_5434(index, amount);
    method_7668();
    return taken;
  }

  public void method_7668() {
    field_7871.method_5431();
  }
}
