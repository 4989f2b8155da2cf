// Stand-in for Fabric API: the codec of each payload type, per direction.
package net.fabricmc.fabric.api.networking.v1;

import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public final class PayloadTypeRegistry {
  /**
   * Fabric also has configuration-phase registries; this stub offers only the play ones.
   */
  private static final PayloadTypeRegistry C2S = new PayloadTypeRegistry();
  private static final PayloadTypeRegistry S2C = new PayloadTypeRegistry();

  private final Map<class_8710.class_9154<?>, class_9139<? super class_9129, ?>> codecs = new LinkedHashMap<>();

  public static PayloadTypeRegistry playC2S() {
    return C2S;
  }

  public static PayloadTypeRegistry playS2C() {
    return S2C;
  }

  public <T extends class_8710> void register(class_8710.class_9154<T> type, class_9139<? super class_9129, T> codec) {
    if (codecs.putIfAbsent(type, codec) != null) throw new IllegalArgumentException("already registered: " + type);
  }

  public Map<class_8710.class_9154<?>, class_9139<? super class_9129, ?>> codecs() {
    return codecs;
  }

  /** Encodes the payload with its type's codec and decodes the copy the other side receives. */
  @SuppressWarnings("unchecked")
  public <T extends class_8710> T transfer(T payload) {
    class_9139<? super class_9129, T> codec = (class_9139<? super class_9129, T>) codecs.get(payload.method_56479());
    if (codec == null) throw new IllegalArgumentException("payload type not registered in this direction: " + payload.method_56479());
    class_9129 buf = new class_9129();
    codec.encode(buf, payload);
    T copy = codec.decode(buf);
    if (buf.readableBytes() != 0) throw new IllegalStateException(buf.readableBytes() + " bytes left after " + payload.method_56479());
    return copy;
  }
}
