// Stand-in for Minecraft's Inventory.
package net.minecraft;

public interface class_1263 {
  int method_5439();

  class_1799 method_5438(int slot);

  void method_5447(int slot, class_1799 stack);

  default class_1799 method_5434(int slot, int amount) {
    class_1799 split = method_5438(slot).method_7971(amount);
    method_5431();
    return split;
  }

  default class_1799 method_5441(int slot) {
    class_1799 stack = method_5438(slot);
    method_5447(slot, class_1799.field_8037);
    return stack;
  }

  default boolean method_5442() {
    for (int i = 0; i < method_5439(); i++) {
      if (!method_5438(i).method_7960()) return false;
    }
    return true;
  }

  /**
   * This is empty here, whereas in Minecraft's Inventory it is abstract.
   */
  default void method_5431() {
  }
}
