// Stand-in for Minecraft's CraftingRecipeCategory.
package net.minecraft;

import com.mojang.serialization.Codec;
import java.util.Locale;

public enum class_7710 {
  field_40248, field_40249, field_40250, field_40251;

  private static final String[] NAMES = {"building", "redstone", "equipment", "misc"};

  /**
   * An unknown name throws here, not a codec error.
   */
  public static final Codec<class_7710> field_40252 = Codec.STRING.xmap(
      name -> values()[java.util.Arrays.asList(NAMES).indexOf(name.toLowerCase(Locale.ROOT))], c -> NAMES[c.ordinal()]);
}
