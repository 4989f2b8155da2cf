// Stand-in for Minecraft's HandledScreens.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public final class class_3929 {
  private static final Map<class_3917<?>, class_3930<?, ?>> PROVIDERS = new HashMap<>();

  private class_3929() {}

  public static <M extends class_1703, U extends class_437> void method_17542(class_3917<? extends M> type, class_3930<M, U> provider) {
    if (PROVIDERS.putIfAbsent(type, provider) != null) throw new IllegalStateException("duplicate screen for " + type);
  }

  public static Map<class_3917<?>, class_3930<?, ?>> providers() {
    return PROVIDERS;
  }

  @SuppressWarnings("unchecked")
  static <M extends class_1703> class_437 create(class_3917<?> type, M menu, class_1661 inventory, class_2561 title) {
    class_3930<M, ?> provider = (class_3930<M, ?>) PROVIDERS.get(type);
    // A type with no registered provider gives null here, where Minecraft's HandledScreens logs a
    // warning and opens no screen.
    return provider == null ? null : provider.create(menu, inventory, title);
  }

  @FunctionalInterface
  public interface class_3930<T extends class_1703, U extends class_437> {
    U create(T handler, class_1661 inventory, class_2561 title);
  }
}
