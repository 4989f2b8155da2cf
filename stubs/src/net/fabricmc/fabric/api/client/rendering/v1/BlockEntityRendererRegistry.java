// Stand-in for Fabric API.
package net.fabricmc.fabric.api.client.rendering.v1;

import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.class_2586;
import net.minecraft.class_2591;
import net.minecraft.class_5614;

public final class BlockEntityRendererRegistry {
  public static final Map<class_2591<?>, class_5614<?>> FACTORIES = new LinkedHashMap<>();

  private BlockEntityRendererRegistry() {}

  public static <E extends class_2586> void register(class_2591<? extends E> type, class_5614<E> factory) {
    FACTORIES.put(type, factory);
  }
}
