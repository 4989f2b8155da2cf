// Stand-in for Fabric API.
package net.fabricmc.fabric.api.event.lifecycle.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.class_3218;
import net.minecraft.server.MinecraftServer;

public final class ServerWorldEvents {
  public static final Event<Unload> UNLOAD = new Event<>(list -> (server, world) -> list.forEach(l -> l.onWorldUnload(server, world)));

  private ServerWorldEvents() {}

  @FunctionalInterface
  public interface Unload {
    void onWorldUnload(MinecraftServer server, class_3218 world);
  }
}
