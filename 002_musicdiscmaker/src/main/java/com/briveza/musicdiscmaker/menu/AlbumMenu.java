package com.briveza.musicdiscmaker.menu;

import com.briveza.musicdiscmaker.item.AlbumItem;
import com.briveza.musicdiscmaker.register.ModMenus;

import net.minecraft.class_1657;
import net.minecraft.class_1661;
import net.minecraft.class_1703;
import net.minecraft.class_1799;

/**
 * An album's contents; the golden album's menu type when the album is golden.
 */
public class AlbumMenu extends class_1703 {
    private final BoomboxSource source;

    public AlbumMenu(int syncId, class_1661 inventory, BoomboxSource source) {
        super(isGolden(inventory, source) ? ModMenus.GOLDEN_ALBUM.get() : ModMenus.ALBUM.get(), syncId);
        this.source = source;
    }

    private static boolean isGolden(class_1661 inventory, BoomboxSource source) {
        return !source.isPlaced() && inventory.method_5438(source.slot()).method_7909() instanceof AlbumItem album
                && album.isGolden();
    }

    public BoomboxSource source() {
        return source;
    }

    @Override
    public boolean method_7597(class_1657 player) {
        return true;
    }

    @Override
    public class_1799 method_7601(class_1657 player, int slot) {
        return class_1799.field_8037;
    }
}
