/*
 * Shows one disc on the pedestal and swaps it with the player's main hand. Using it with a disc
 * stores one disc from the held stack. Using it with an empty hand gives the stored disc back. In
 * every other case the use passes.
 */
package com.briveza.musicdiscmaker.block;

import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2237;
import net.minecraft.class_2338;
import net.minecraft.class_2586;
import net.minecraft.class_2680;
import net.minecraft.class_3965;
import net.minecraft.class_4970;

/**
 * A pedestal that shows one disc: use with a disc places it, with an empty hand takes it back.
 */
public class DiscPedestalBlock extends class_2237 {
    public DiscPedestalBlock(class_4970.class_2251 settings) {
        super(settings);
    }

    @Override
    public class_2586 method_10123(class_2338 pos, class_2680 state) {
        return new DiscPedestalBlockEntity(pos, state);
    }

    @Override
    protected class_1269 method_55766(class_2680 state, class_1937 world, class_2338 pos, class_1657 player, class_3965 hit) {
        // Without the pedestal's entity at this position there is nothing to hold a disc, so the
        // use passes.
        if (!(world.method_8321(pos) instanceof DiscPedestalBlockEntity pedestal)) {
            return class_1269.field_5811;
        }
        class_1799 held = player.method_5998(class_1268.field_5808);
        // Only an empty pedestal takes a disc. The split removes one item from the held stack, so
        // a stack of 3 leaves 2 in hand.
        if (pedestal.disc().method_7960() && DiscPedestalBlockEntity.isDisc(held)) {
            pedestal.setDisc(held.method_7971(1));
            return class_1269.field_5812;
        }
        // The disc is read and put in the hand before the pedestal is cleared. In the other order
        // the player would get an empty stack.
        if (held.method_7960() && !pedestal.disc().method_7960()) {
            player.method_6122(class_1268.field_5808, pedestal.disc());
            pedestal.setDisc(class_1799.field_8037);
            return class_1269.field_5812;
        }
        // A held non-disc, or a disc held while the pedestal is full, falls through to pass.
        return class_1269.field_5811;
    }
}
