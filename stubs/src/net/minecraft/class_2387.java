// Stand-in for Minecraft's JukeboxBlock: holds one disc that a
// jukebox plays; use puts the held one in, or gives the one inside back.
package net.minecraft;

public class class_2387 extends class_2237 {
  public class_2387(class_2251 settings) {
    super(settings);
  }

  @Override public class_2586 method_10123(class_2338 pos, class_2680 state) {
    return new class_2619(pos, state);
  }

  @Override protected class_1269 method_55766(class_2680 state, class_1937 world, class_2338 pos, class_1657 player, class_3965 hit) {
    class_2619 jukebox = (class_2619) world.method_8321(pos);
    class_1799 held = player.method_5998(class_1268.field_5808);
    if (jukebox.method_5442() && held.method_57826(class_9334.field_52175)) {
      jukebox.method_5447(0, held.method_7971(1));
    } else if (!jukebox.method_5442()) {
      player.method_7270(jukebox.method_5441(0));
    }
    return class_1269.field_5812;
  }
}
