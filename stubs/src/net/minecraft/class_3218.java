// Stand-in for Minecraft's ServerWorld.
package net.minecraft;

import java.util.List;
import net.minecraft.server.MinecraftServer;

public class class_3218 extends class_1937 {
  private final MinecraftServer server;

  public class_3218(MinecraftServer server) {
    this.server = server;
  }

  /**
   * Builds a new unmodifiable list from the entities on each call, where Minecraft returns the
   * world's own player list.
   */
  @Override public MinecraftServer method_8503() {
    return server;
  }

  @Override public List<class_3222> method_18456() {
    return entities.stream().filter(e -> e instanceof class_3222).map(e -> (class_3222) e).toList();
  }
}
