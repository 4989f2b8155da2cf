// Stand-in for Fabric API.
package net.fabricmc.fabric.api.client.rendering.v1;

import net.fabricmc.fabric.api.event.Event;

public final class WorldRenderEvents {
  public static final Event<AfterTranslucent> AFTER_TRANSLUCENT = new Event<>(list -> context -> list.forEach(l -> l.afterTranslucent(context)));

  private WorldRenderEvents() {}

  @FunctionalInterface
  public interface AfterTranslucent {
    void afterTranslucent(WorldRenderContext context);
  }

  /**
   * Empty here, unlike Fabric's context, which exposes render state.
   */
  public interface WorldRenderContext {
  }
}
