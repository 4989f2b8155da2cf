// Stand-in for Minecraft's ItemStack: an item, a count and
// data components. The tooltip method keeps the name a mixin targets, getTooltipLines.
package net.minecraft;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.serialization.Codec;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class class_1799 {
  public static final class_1799 field_8037 = new class_1799(null, 0);

  /** {"id": "ns:path", "count": n, "components": {"ns:type": value}} */
  public static final Codec<class_1799> field_51397 = Codec.of(class_1799::fromJson, class_1799::toJson);

  public static final class_9139<class_9129, class_1799> field_48349 = class_9139.method_56437((buf, stack) -> {
    buf.method_10804(stack.method_7947());
    if (stack.method_7960()) return;
    buf.method_10812(class_7923.field_41178.method_10221(stack.item));
    List<Map.Entry<class_9331<?>, Object>> sent = stack.components.entrySet().stream()
        .filter(e -> e.getKey().method_57878() != null).toList();
    buf.method_10804(sent.size());
    for (Map.Entry<class_9331<?>, Object> e : sent) {
      buf.method_10812(class_7923.field_49658.method_10221(e.getKey()));
      encode(e.getKey(), buf, e.getValue());
    }
  }, buf -> {
    int count = buf.method_10816();
    if (count <= 0) return field_8037;
    class_1799 stack = new class_1799(class_7923.field_41178.method_10223(buf.method_10810()), count);
    for (int i = buf.method_10816(); i > 0; i--) {
      class_9331<?> type = class_7923.field_49658.method_10223(buf.method_10810());
      stack.components.put(type, type.method_57878().decode(buf));
    }
    return stack;
  });

  private final class_1792 item;
  private int count;
  private final Map<class_9331<?>, Object> components = new LinkedHashMap<>();

  public class_1799(class_1935 item) {
    this(item, 1);
  }

  public class_1799(class_1935 item, int count) {
    this.item = item == null ? null : item.method_8389();
    this.count = count;
  }

  @SuppressWarnings("unchecked")
  private static <T> void encode(class_9331<T> type, class_9129 buf, Object value) {
    ((class_9139<class_9129, T>) type.method_57878()).encode(buf, (T) value);
  }

  @SuppressWarnings("unchecked")
  private static <T> JsonElement encodeJson(class_9331<T> type, Object value) {
    return type.method_57875().encodeStart((T) value);
  }

  private static class_1799 fromJson(JsonElement json) {
    JsonObject object = json.getAsJsonObject();
    class_1792 item = class_7923.field_41178.method_10223(class_2960.method_60654(object.get("id").getAsString()));
    if (item == null) throw new IllegalArgumentException("unknown item " + object.get("id"));
    class_1799 stack = new class_1799(item, object.has("count") ? object.get("count").getAsInt() : 1);
    if (object.has("components")) {
      for (Map.Entry<String, JsonElement> e : object.getAsJsonObject("components").entrySet()) {
        class_9331<?> type = class_7923.field_49658.method_10223(class_2960.method_60654(e.getKey()));
        stack.components.put(type, type.method_57875().parse(e.getValue()));
      }
    }
    return stack;
  }

  private static JsonElement toJson(class_1799 stack) {
    JsonObject object = new JsonObject();
    object.addProperty("id", class_7923.field_41178.method_10221(stack.item).toString());
    object.addProperty("count", stack.count);
    JsonObject components = new JsonObject();
    stack.components.forEach((type, value) -> {
      if (type.method_57875() != null) {
        components.add(class_7923.field_49658.method_10221(type).toString(), encodeJson(type, value));
      }
    });
    // A components object is written even when empty, while Minecraft's codec leaves the field out
    // when there are none.
    object.add("components", components);
    return object;
  }

  public class_1792 method_7909() {
    return method_7960() ? class_1802.field_8162 : item;
  }

  public boolean method_7960() {
    return item == null || item == class_1802.field_8162 || count <= 0;
  }

  public int method_7947() {
    return method_7960() ? 0 : count;
  }

  public void method_7939(int count) {
    this.count = count;
  }

  public void method_7934(int amount) {
    count -= amount;
  }

  public class_1799 method_7972() {
    if (method_7960()) return field_8037;
    class_1799 copy = new class_1799(item, count);
    copy.components.putAll(components);
    return copy;
  }

  public class_1799 method_46651(int count) {
    class_1799 copy = method_7972();
    copy.count = count;
    return method_7960() ? field_8037 : copy;
  }

  public class_1799 method_7971(int amount) {
    class_1799 split = method_46651(Math.min(amount, method_7947()));
    method_7934(split.method_7947());
    return split;
  }

  @SuppressWarnings("unchecked")
  public <T> T method_57824(class_9331<? extends T> type) {
    // Only components set on this stack are seen in this stub, while Minecraft's stacks also
    // report the item's default components.
    return method_7960() ? null : (T) components.get(type);
  }

  @SuppressWarnings("unchecked")
  public <T> T method_57379(class_9331<? super T> type, T value) {
    return (T) (value == null ? components.remove(type) : components.put(type, value));
  }

  public boolean method_57826(class_9331<?> type) {
    return !method_7960() && components.containsKey(type);
  }

  public class_2561 method_7964() {
    class_2561 custom = method_57824(class_9334.field_49631);
    return custom != null ? custom : method_7909().method_7864(this);
  }

  /** The name line, then the item's own lines. */
  public List<class_2561> getTooltipLines(class_1792.class_9635 context, class_1657 player, class_1836 type) {
    // Only the name and the item's own lines are built in this stub, while Minecraft's tooltip
    // adds further lines such as lore.
    List<class_2561> lines = new ArrayList<>();
    lines.add(method_7964());
    method_7909().method_7851(this, context, lines, type);
    return lines;
  }

  @Override public String toString() {
    if (method_7960()) return "empty";
    StringBuilder s = new StringBuilder(count + " " + class_7923.field_41178.method_10221(item));
    // Components are appended as path=value pairs in this stub, which Minecraft's toString leaves
    // out.
    components.forEach((type, value) -> s.append(' ').append(class_7923.field_49658.method_10221(type).method_12832()).append('=').append(value));
    return s.toString();
  }
}
