// Stand-in for Minecraft's ModelPredicateProviderRegistry.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public final class class_5272 {
  private static final Map<class_1792, Map<class_2960, class_6395>> PROVIDERS = new HashMap<>();

  private class_5272() {}

  public static void method_27879(class_1792 item, class_2960 id, class_6395 provider) {
    PROVIDERS.computeIfAbsent(item, i -> new HashMap<>()).put(id, provider);
  }

  public static Map<class_2960, class_6395> providers(class_1792 item) {
    // Only the item's own providers; the game's lookup also checks global ones.
    return PROVIDERS.getOrDefault(item, Map.of());
  }
}
