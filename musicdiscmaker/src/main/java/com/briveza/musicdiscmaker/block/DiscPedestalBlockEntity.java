/*
 * Holds the one disc stack a pedestal shows, empty by default, and decides which stacks count as
 * discs.
 */
package com.briveza.musicdiscmaker.block;

import com.briveza.musicdiscmaker.item.AlbumItem;
import com.briveza.musicdiscmaker.register.ModBlockEntities;

import net.minecraft.class_1799;
import net.minecraft.class_2338;
import net.minecraft.class_2586;
import net.minecraft.class_2680;

public class DiscPedestalBlockEntity extends class_2586 {
    private class_1799 disc = class_1799.field_8037;

    public DiscPedestalBlockEntity(class_2338 pos, class_2680 state) {
        super(ModBlockEntities.DISC_PEDESTAL.get(), pos, state);
    }

    /**
     * The pedestal accepts exactly what the album item's music disc check accepts.
     */
    public static boolean isDisc(class_1799 stack) {
        return AlbumItem.isMusicDisc(stack);
    }

    public class_1799 disc() {
        return disc;
    }

    /**
     * Stores the given stack itself and marks the entity changed so the new disc is saved with the
     * chunk.
     */
    public void setDisc(class_1799 disc) {
        this.disc = disc;
        method_5431();
    }
}
