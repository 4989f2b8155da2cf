// Stand-in for Fabric API. A payload sent to a player crosses through its
// codec and reaches the client's receiver at the client's next tick.
package net.fabricmc.fabric.api.networking.v1;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.class_310;
import net.minecraft.class_3222;
import net.minecraft.class_8710;
import net.minecraft.server.MinecraftServer;

public final class ServerPlayNetworking {
  private static final Map<class_8710.class_9154<?>, PlayPayloadHandler<?>> RECEIVERS = new HashMap<>();

  private ServerPlayNetworking() {}

  public static <T extends class_8710> boolean registerGlobalReceiver(class_8710.class_9154<T> type, PlayPayloadHandler<T> handler) {
    if (!PayloadTypeRegistry.playC2S().codecs().containsKey(type)) {
      throw new IllegalArgumentException("no C2S codec for " + type);
    }
    return RECEIVERS.putIfAbsent(type, handler) == null;
  }

  public static Map<class_8710.class_9154<?>, PlayPayloadHandler<?>> receivers() {
    return RECEIVERS;
  }

  public static void send(class_3222 player, class_8710 payload) {
    class_310.method_1551().receive(PayloadTypeRegistry.playS2C().transfer(payload));
  }

  /** Called by the client's send: the decoded copy reaches the server's receiver. */
  @SuppressWarnings("unchecked")
  public static <T extends class_8710> void receive(MinecraftServer server, class_3222 player, T payload) {
    PlayPayloadHandler<T> handler = (PlayPayloadHandler<T>) RECEIVERS.get(payload.method_56479());
    if (handler != null) handler.receive(payload, new Context(server, player));
  }

  @FunctionalInterface
  public interface PlayPayloadHandler<T extends class_8710> {
    void receive(T payload, Context context);
  }

  public record Context(MinecraftServer server, class_3222 player) {
  }
}
