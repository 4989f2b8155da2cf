// Stand-in for Minecraft's Block.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

public class class_2248 extends class_4970 implements class_1935 {
  private class_2680 defaultState;

  public class_2248(class_2251 settings) {
    super(settings);
    class_2689.class_2690<class_2248, class_2680> builder = new class_2689.class_2690<>();
    method_9515(builder);
    Map<class_2769<?>, Comparable<?>> values = new LinkedHashMap<>();
    builder.properties.forEach(p -> values.put(p, p.values().get(0)));
    defaultState = new class_2680(this, values);
  }

  protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) {
  }

  public final class_2680 method_9564() {
    return defaultState;
  }

  protected final void method_9590(class_2680 state) {
    defaultState = state;
  }

  public class_2680 method_9605(class_1750 context) {
    return method_9564();
  }

  @Override public class_1792 method_8389() {
    // This looks up the item by the block's id in this stub, while Minecraft maps each block to
    // its own block item.
    class_1792 item = class_7923.field_41178.method_10223(class_7923.field_41175.method_10221(this));
    return item == null ? class_1802.field_8162 : item;
  }
}
