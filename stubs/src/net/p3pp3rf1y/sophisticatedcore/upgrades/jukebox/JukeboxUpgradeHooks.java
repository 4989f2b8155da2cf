// Stand-in for Sophisticated Core (another mod, not served): only the hook the compat needs, which
// tells its listeners when a jukebox upgrade starts a disc at the entity wearing it, or stops (an
// empty stack).
package net.p3pp3rf1y.sophisticatedcore.upgrades.jukebox;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.class_1297;
import net.minecraft.class_1799;

public final class JukeboxUpgradeHooks {
  private static final List<Listener> LISTENERS = new ArrayList<>();

  private JukeboxUpgradeHooks() {}

  @FunctionalInterface
  public interface Listener {
    void onDiscChanged(class_1297 wearer, class_1799 disc);
  }

  public static void register(Listener listener) {
    LISTENERS.add(listener);
  }

  public static void discChanged(class_1297 wearer, class_1799 disc) {
    LISTENERS.forEach(listener -> listener.onDiscChanged(wearer, disc));
  }
}
