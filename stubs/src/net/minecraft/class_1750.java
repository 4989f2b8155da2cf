// Stand-in for Minecraft's ItemPlacementContext: the block
// goes beside the clicked face, facing the way the player looks.
package net.minecraft;

public class class_1750 extends class_1838 {
  public class_1750(class_1838 context) {
    super(context.method_8045(), context.method_8036(), context.method_20287(), context.method_8037(), context.method_8038());
  }

  @Override public class_2338 method_8037() {
    return super.method_8037().method_10093(method_8038());
  }

  public class_2350 method_8042() {
    return method_8036() == null ? class_2350.field_11043 : method_8036().facing;
  }

  public class_2350 method_8038() {
    return super.method_8038();
  }
}
