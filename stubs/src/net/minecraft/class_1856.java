// Stand-in for Minecraft's Ingredient: matches any of its items.
package net.minecraft;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.serialization.Codec;
import java.util.ArrayList;
import java.util.List;

public final class class_1856 {
  public static final class_1856 field_9017 = new class_1856(List.of());

  /** {"item": "ns:path"}, or a list of those for any of them. */
  public static final Codec<class_1856> field_46096 = Codec.of(class_1856::fromJson, ingredient -> {
    JsonArray array = new JsonArray();
    ingredient.items.forEach(item -> {
      JsonObject entry = new JsonObject();
      entry.addProperty("item", class_7923.field_41178.method_10221(item).toString());
      array.add(entry);
    });
    return array;
  });

  public static final class_9139<class_9129, class_1856> field_48355 = class_9139.method_56437((buf, ingredient) -> {
    buf.method_10804(ingredient.items.size());
    ingredient.items.forEach(item -> buf.method_10812(class_7923.field_41178.method_10221(item)));
  }, buf -> {
    List<class_1792> items = new ArrayList<>();
    for (int i = buf.method_10816(); i > 0; i--) items.add(class_7923.field_41178.method_10223(buf.method_10810()));
    return new class_1856(items);
  });

  private final List<class_1792> items;

  private class_1856(List<class_1792> items) {
    this.items = items;
  }

  /**
   * Only item entries are understood in this stub, while Minecraft's ingredient also accepts tag
   * entries.
   */
  private static class_1856 fromJson(JsonElement json) {
    List<class_1792> items = new ArrayList<>();
    for (JsonElement entry : json.isJsonArray() ? json.getAsJsonArray().asList() : List.of(json)) {
      class_2960 id = class_2960.method_60654(entry.getAsJsonObject().get("item").getAsString());
      class_1792 item = class_7923.field_41178.method_10223(id);
      if (item == null) throw new IllegalArgumentException("unknown item " + id);
      items.add(item);
    }
    return new class_1856(items);
  }

  public boolean method_8093(class_1799 stack) {
    return items.contains(stack.method_7909()) && !stack.method_7960();
  }

  @Override public boolean equals(Object o) {
    return o instanceof class_1856 i && i.items.equals(items);
  }

  @Override public int hashCode() {
    return items.hashCode();
  }
}
