/*
 * Builds the disc maker's two-slot menu over the block entity's inventory. INPUT accepts only
 * CustomMusicDiscItem stacks, and OUTPUT accepts nothing. The maker is exposed so the network
 * handlers can check that a message's position matches the maker this menu shows.
 */
package com.briveza.musicdiscmaker.menu;

import com.briveza.musicdiscmaker.block.MusicDiscMakerBlockEntity;
import com.briveza.musicdiscmaker.item.CustomMusicDiscItem;
import com.briveza.musicdiscmaker.register.ModMenus;

import net.minecraft.class_1657;
import net.minecraft.class_1661;
import net.minecraft.class_1703;
import net.minecraft.class_1735;
import net.minecraft.class_1799;

/**
 * The disc maker's menu: a blank custom disc goes in, the made disc comes out.
 */
public class MusicDiscMakerMenu extends class_1703 {
    private final MusicDiscMakerBlockEntity maker;

    public MusicDiscMakerMenu(int syncId, class_1661 inventory, MusicDiscMakerBlockEntity maker) {
        super(ModMenus.MUSIC_DISC_MAKER.get(), syncId);
        this.maker = maker;
        method_7621(new class_1735(maker.inventory(), MusicDiscMakerBlockEntity.INPUT, 0, 0) {
            @Override
            public boolean method_7680(class_1799 stack) {
                return stack.method_7909() instanceof CustomMusicDiscItem;
            }
        });
        method_7621(new class_1735(maker.inventory(), MusicDiscMakerBlockEntity.OUTPUT, 0, 0) {
            @Override
            public boolean method_7680(class_1799 stack) {
                // Placement is refused, so players can only take from this slot.
                return false;
            }
        });
    }

    /**
     * Read by the server handlers to confirm the sender has this exact maker open.
     */
    public MusicDiscMakerBlockEntity maker() {
        return maker;
    }

    @Override
    public boolean method_7597(class_1657 player) {
        // Stays open until the maker reports removal.
        return !maker.method_11015();
    }

    @Override
    public class_1799 method_7601(class_1657 player, int slot) {
        return class_1799.field_8037;
    }
}
