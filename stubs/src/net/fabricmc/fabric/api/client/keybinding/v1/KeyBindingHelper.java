// Stand-in for Fabric API.
package net.fabricmc.fabric.api.client.keybinding.v1;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.class_304;

public final class KeyBindingHelper {
  public static final List<class_304> KEYS = new ArrayList<>();

  private KeyBindingHelper() {}

  /**
   * Unlike Fabric, which throws on a second binding with the same id, this stub keeps both.
   */
  public static class_304 registerKeyBinding(class_304 key) {
    KEYS.add(key);
    return key;
  }
}
