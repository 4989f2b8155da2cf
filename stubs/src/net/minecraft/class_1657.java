// Stand-in for Minecraft's PlayerEntity.
package net.minecraft;

import java.util.OptionalInt;

public abstract class class_1657 extends class_1297 {
  private final class_1661 inventory = new class_1661(this);
  public class_1703 field_7512;
  /** Which way the player looks, for placing blocks. */
  public class_2350 facing = class_2350.field_11043;

  protected class_1657(class_1937 world) {
    super(null, world);
  }

  public class_1661 method_31548() {
    return inventory;
  }

  public class_1799 method_5998(class_1268 hand) {
    return hand == class_1268.field_5808 ? inventory.method_7391() : inventory.method_5438(class_1661.field_30639);
  }

  public void method_6122(class_1268 hand, class_1799 stack) {
    inventory.method_5447(hand == class_1268.field_5808 ? inventory.field_7545 : class_1661.field_30639, stack);
  }

  public boolean method_7270(class_1799 stack) {
    return inventory.method_7394(stack);
  }

  public OptionalInt method_17355(class_3908 factory) {
    return OptionalInt.empty();
  }

  public void method_7346() {
    if (field_7512 != null) field_7512.method_7595(this);
    field_7512 = null;
  }

  /**
   * The name is always the literal text Player in this stub, unlike Minecraft, which gives the
   * player's profile name.
   */
  public class_2561 method_5477() {
    return class_2561.method_43470("Player");
  }
}
