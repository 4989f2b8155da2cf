/*
 * Opens a one-slot menu for a boombox, placed or held. A placed source uses the inventory of the
 * block entity at its position. A held source uses a one-item view over the held stack's contents.
 * The slot takes mod albums, albums AlbumProvider recognises, and music discs. The source is kept
 * so the control handler can read it.
 */
package com.briveza.musicdiscmaker.menu;

import com.briveza.musicdiscmaker.block.BoomboxBlockEntity;
import com.briveza.musicdiscmaker.compat.additionaladditions.AlbumProvider;
import com.briveza.musicdiscmaker.item.AlbumItem;
import com.briveza.musicdiscmaker.register.ModMenus;

import net.minecraft.class_1263;
import net.minecraft.class_1277;
import net.minecraft.class_1657;
import net.minecraft.class_1661;
import net.minecraft.class_1703;
import net.minecraft.class_1735;
import net.minecraft.class_1799;

/**
 * The boombox's menu, placed or held: its album or disc, and Play, Stop and Next.
 */
public class BoomboxMenu extends class_1703 {
    private final BoomboxSource source;

    public BoomboxMenu(int syncId, class_1661 inventory, BoomboxSource source) {
        super(ModMenus.BOOMBOX.get(), syncId);
        this.source = source;
        // If no BoomboxBlockEntity is at the position, a new one-slot container is used so the
        // menu still has its slot.
        class_1263 slot = source.isPlaced()
                ? inventory.field_7546.method_73183().method_8321(source.pos()) instanceof BoomboxBlockEntity boombox
                        ? boombox.inventory() : new class_1277(1)
                : AlbumItem.contentsView(inventory.method_5438(source.slot()), 1);
        method_7621(new class_1735(slot, 0, 0, 0) {
            @Override
            public boolean method_7680(class_1799 stack) {
                return AlbumItem.isAlbum(stack) || AlbumProvider.isAlbum(stack) || AlbumItem.isMusicDisc(stack);
            }
        });
    }

    public BoomboxSource source() {
        return source;
    }

    @Override
    public boolean method_7597(class_1657 player) {
        // Always valid: neither the block nor the held stack is checked.
        return true;
    }

    @Override
    public class_1799 method_7601(class_1657 player, int slot) {
        return class_1799.field_8037;
    }
}
