/*
 * Records where a boombox or album is: a non-null pos marks it placed, otherwise slot indexes the
 * player's inventory. STREAM_CODEC writes a boolean flag, then the position or the slot as a
 * var-int, and reads it back through placed or held.
 */
package com.briveza.musicdiscmaker.menu;

import net.minecraft.class_1661;
import net.minecraft.class_2338;
import net.minecraft.class_2540;
import net.minecraft.class_9139;

/**
 * Where a boombox or album is: placed at a position, or held in a slot of the player's inventory.
 */
public record BoomboxSource(class_2338 pos, int slot) {
    public static final int OFF_HAND = class_1661.field_30639;

    public static final class_9139<class_2540, BoomboxSource> STREAM_CODEC = class_9139.method_56437(
            (b, source) -> {
                b.writeBoolean(source.isPlaced());
                if (source.isPlaced()) {
                    b.method_10807(source.pos());
                } else {
                    b.method_10804(source.slot());
                }
            },
            b -> b.readBoolean() ? placed(b.method_10811()) : held(b.method_10816()));

    public static BoomboxSource placed(class_2338 pos) {
        // Slot -1 marks that no inventory slot applies.
        return new BoomboxSource(pos, -1);
    }

    public static BoomboxSource held(int slot) {
        return new BoomboxSource(null, slot);
    }

    public boolean isPlaced() {
        // Placement is told by pos alone, so a placed source's slot is not read here.
        return pos != null;
    }
}
