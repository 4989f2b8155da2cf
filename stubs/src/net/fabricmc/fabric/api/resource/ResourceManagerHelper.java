// Stand-in for Fabric API.
package net.fabricmc.fabric.api.resource;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import net.minecraft.class_3264;

public final class ResourceManagerHelper {
  private static final Map<class_3264, ResourceManagerHelper> HELPERS = new EnumMap<>(class_3264.class);

  private final List<IdentifiableResourceReloadListener> listeners = new ArrayList<>();

  public static ResourceManagerHelper get(class_3264 type) {
    return HELPERS.computeIfAbsent(type, t -> new ResourceManagerHelper());
  }

  public void registerReloadListener(IdentifiableResourceReloadListener listener) {
    // A repeated id throws here; Fabric logs a warning and keeps the first listener.
    if (listeners.stream().anyMatch(l -> l.getFabricId().equals(listener.getFabricId()))) {
      throw new IllegalArgumentException("duplicate reload listener " + listener.getFabricId());
    }
    listeners.add(listener);
  }

  public List<IdentifiableResourceReloadListener> listeners() {
    return listeners;
  }
}
