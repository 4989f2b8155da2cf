// Stand-in for Minecraft's World: block states, block
// entities and entities of one level, shared by the server and the client.
package net.minecraft;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.server.MinecraftServer;

public abstract class class_1937 {
  public static final class_5321<class_1937> field_25179 = new class_5321<>(class_2960.method_60655("minecraft", "overworld"));
  private final Map<class_2338, class_2680> states = new HashMap<>();
  final Map<class_2338, class_2586> blockEntities = new HashMap<>();
  final List<class_1297> entities = new ArrayList<>();

  public abstract MinecraftServer method_8503();

  public class_5321<class_1937> method_27983() {
    return field_25179;
  }

  public class_2680 method_8320(class_2338 pos) {
    return states.getOrDefault(pos, class_2246.field_10124.method_9564());
  }

  public class_2586 method_8321(class_2338 pos) {
    return blockEntities.get(pos);
  }

  /** Sets the state; a new block gets a fresh block entity, a changed state keeps it. */
  public boolean method_8501(class_2338 pos, class_2680 state) {
    class_2680 old = method_8320(pos);
    if (state.method_26204() == class_2246.field_10124) states.remove(pos); else states.put(pos, state);
    if (old.method_26204() != state.method_26204()) {
      method_8544(pos);
      if (state.method_26204() instanceof class_2343 provider) {
        class_2586 be = provider.method_10123(pos, state);
        if (be != null) {
          be.method_31662(this);
          blockEntities.put(pos, be);
        }
      }
    } else if (blockEntities.containsKey(pos)) {
      blockEntities.get(pos).method_11000(state);
    }
    // This is always true in this stub, while Minecraft's world returns false when the state did
    // not change or the position is out of bounds.
    return true;
  }

  public void method_8544(class_2338 pos) {
    class_2586 removed = blockEntities.remove(pos);
    if (removed != null) removed.method_11012();
  }

  public boolean method_8649(class_1297 entity) {
    entities.add(entity);
    return true;
  }

  public class_1297 method_8469(int id) {
    return entities.stream().filter(e -> e.method_5628() == id).findFirst().orElse(null);
  }

  public List<class_1297> entities() {
    return entities;
  }

  public List<? extends class_1657> method_18456() {
    return entities.stream().filter(e -> e instanceof class_1657).map(e -> (class_1657) e).toList();
  }
}
