// Stand-in for Fabric API. A payload the client sends crosses through its
// codec and runs the server's receiver.
package net.fabricmc.fabric.api.client.networking.v1;

import java.util.HashMap;
import java.util.Map;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_310;
import net.minecraft.class_3222;
import net.minecraft.class_8710;

public final class ClientPlayNetworking {
  private static final Map<class_8710.class_9154<?>, PlayPayloadHandler<?>> RECEIVERS = new HashMap<>();

  private ClientPlayNetworking() {}

  public static <T extends class_8710> boolean registerGlobalReceiver(class_8710.class_9154<T> type, PlayPayloadHandler<T> handler) {
    if (!PayloadTypeRegistry.playS2C().codecs().containsKey(type)) {
      throw new IllegalArgumentException("no S2C codec for " + type);
    }
    return RECEIVERS.putIfAbsent(type, handler) == null;
  }

  public static Map<class_8710.class_9154<?>, PlayPayloadHandler<?>> receivers() {
    return RECEIVERS;
  }

  public static void send(class_8710 payload) {
    class_310 client = class_310.method_1551();
    class_8710 copy = PayloadTypeRegistry.playC2S().transfer(payload);
    // Delivery is immediate and on the caller's thread, straight into ServerPlayNetworking's
    // receiver, while Fabric writes a packet to the connection for later handling.
    ServerPlayNetworking.receive(client.method_1576(), (class_3222) client.field_1724, copy);
  }

  /** The client's receiver for a payload that reached it. */
  @SuppressWarnings("unchecked")
  public static <T extends class_8710> void receive(class_310 client, T payload) {
    PlayPayloadHandler<T> handler = (PlayPayloadHandler<T>) RECEIVERS.get(payload.method_56479());
    if (handler != null) handler.receive(payload, new Context(client));
  }

  @FunctionalInterface
  public interface PlayPayloadHandler<T extends class_8710> {
    void receive(T payload, Context context);
  }

  public record Context(class_310 client) {
  }
}
