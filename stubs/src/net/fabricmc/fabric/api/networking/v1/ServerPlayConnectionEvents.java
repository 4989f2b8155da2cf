// Stand-in for Fabric API.
package net.fabricmc.fabric.api.networking.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.class_3244;
import net.minecraft.server.MinecraftServer;

public final class ServerPlayConnectionEvents {
  public static final Event<Join> JOIN = new Event<>(list -> (handler, sender, server) -> list.forEach(l -> l.onPlayReady(handler, sender, server)));
  public static final Event<Disconnect> DISCONNECT = new Event<>(list -> (handler, server) -> list.forEach(l -> l.onPlayDisconnect(handler, server)));

  private ServerPlayConnectionEvents() {}

  @FunctionalInterface
  public interface Join {
    void onPlayReady(class_3244 handler, PacketSender sender, MinecraftServer server);
  }

  @FunctionalInterface
  public interface Disconnect {
    void onPlayDisconnect(class_3244 handler, MinecraftServer server);
  }
}
