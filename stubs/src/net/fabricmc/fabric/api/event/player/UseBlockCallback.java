// Stand-in for Fabric API: runs before a block's own use; the first
// result other than PASS wins and the block's use is skipped.
package net.fabricmc.fabric.api.event.player;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1657;
import net.minecraft.class_1937;
import net.minecraft.class_3965;

@FunctionalInterface
public interface UseBlockCallback {
  Event<UseBlockCallback> EVENT = new Event<>(list -> (player, world, hand, hit) -> list.stream()
      .map(l -> l.interact(player, world, hand, hit)).filter(r -> r != class_1269.field_5811).findFirst().orElse(class_1269.field_5811));

  class_1269 interact(class_1657 player, class_1937 world, class_1268 hand, class_3965 hit);
}
