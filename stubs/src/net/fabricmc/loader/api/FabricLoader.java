// Stand-in for Fabric's loader. The mods treated as loaded besides this
// one come from the system property standin.mods (comma-separated ids); the game directory from
// standin.gameDir (default "run").
package net.fabricmc.loader.api;

import java.nio.file.Path;
import java.util.Arrays;

public final class FabricLoader {
  private static final FabricLoader INSTANCE = new FabricLoader();

  public static FabricLoader getInstance() {
    return INSTANCE;
  }

  public boolean isModLoaded(String id) {
    return id.equals("music_disc_maker") || Arrays.asList(System.getProperty("standin.mods", "").split(",")).contains(id);
  }

  public Path getGameDir() {
    return Path.of(System.getProperty("standin.gameDir", "run")).toAbsolutePath();
  }
}
