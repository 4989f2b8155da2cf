// Stand-in for Fabric API.
package net.fabricmc.fabric.api.client.networking.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.class_310;
import net.minecraft.class_634;

public final class ClientPlayConnectionEvents {
  public static final Event<Disconnect> DISCONNECT = new Event<>(list -> (handler, client) -> list.forEach(l -> l.onPlayDisconnect(handler, client)));

  private ClientPlayConnectionEvents() {}

  @FunctionalInterface
  public interface Disconnect {
    void onPlayDisconnect(class_634 handler, class_310 client);
  }
}
