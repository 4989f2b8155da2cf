// Stand-in for Minecraft's PlayerManager.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.server.MinecraftServer;

public class class_3324 {
  private final List<class_3222> players = new ArrayList<>();

  public class_3324(MinecraftServer server) {
  }

  public List<class_3222> method_14571() {
    return players;
  }
}
