// Stand-in for Minecraft's HandledScreen. Closing it closes
// the player's menu.
package net.minecraft;

public abstract class class_465<T extends class_1703> extends class_437 {
  protected final T field_2797;

  protected class_465(T handler, class_1661 inventory, class_2561 title) {
    super(title);
    this.field_2797 = handler;
  }

  /** The background, then each slot's stack, as a handled screen draws them. */
  @Override public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
    method_2389(context, delta, mouseX, mouseY);
    for (int i = 0; i < field_2797.field_7761.size(); i++) {
      class_1799 stack = field_2797.field_7761.get(i).method_7677();
      if (!stack.method_7960()) context.drawn.add("slot " + i + ": " + stack);
    }
    super.method_25394(context, mouseX, mouseY, delta);
  }

  protected abstract void method_2389(class_332 context, float delta, int mouseX, int mouseY);

  /** Closes the server's menu too, unless another one has replaced it. */
  @Override public void method_25432() {
    class_1657 player = field_22787 == null ? null : field_22787.field_1724;
    if (player != null && player.field_7512 != null && player.field_7512.field_7763 == field_2797.field_7763) player.method_7346();
  }
}
