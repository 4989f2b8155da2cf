// Stand-in for Minecraft's ClientPlayerInteractionManager: a menu button click reaches the server's
// menu on its next tick.
package net.minecraft;

public class class_636 {
  public void method_2900(int syncId, int buttonId) {
    class_310 client = class_310.method_1551();
    client.field_1766.execute(() -> {
      class_1703 menu = client.field_1724.field_7512;
      if (menu != null && menu.field_7763 == syncId) menu.method_7604(client.field_1724, buttonId);
    });
  }
}
