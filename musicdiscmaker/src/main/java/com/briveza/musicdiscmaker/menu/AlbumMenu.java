/*
 * Builds a menu of AlbumItem.SIZE disc slots over a view of an album stack's contents. The public
 * constructor takes the stack from the inventory slot the source names. A placed source gets the
 * empty stack. Only music discs may enter, and the menu stays valid while the stack is still an
 * album.
 */
package com.briveza.musicdiscmaker.menu;

import com.briveza.musicdiscmaker.item.AlbumItem;
import com.briveza.musicdiscmaker.register.ModMenus;

import net.minecraft.class_1263;
import net.minecraft.class_1657;
import net.minecraft.class_1661;
import net.minecraft.class_1703;
import net.minecraft.class_1735;
import net.minecraft.class_1799;

/**
 * An album's discs, one slot each, written back to the album as they change; the golden album's
 * menu type when the album is golden.
 */
public class AlbumMenu extends class_1703 {
    private final class_1799 album;

    public AlbumMenu(int syncId, class_1661 inventory, BoomboxSource source) {
        // A placed source has no held stack, so the menu is built on the empty stack.
        this(syncId, source.isPlaced() ? class_1799.field_8037 : inventory.method_5438(source.slot()));
    }

    private AlbumMenu(int syncId, class_1799 album) {
        // The menu type is fixed here: GOLDEN_ALBUM for a golden AlbumItem, ALBUM for anything
        // else, the empty stack included.
        super(album.method_7909() instanceof AlbumItem item && item.isGolden() ? ModMenus.GOLDEN_ALBUM.get() : ModMenus.ALBUM.get(), syncId);
        this.album = album;
        class_1263 discs = AlbumItem.contentsView(album, AlbumItem.SIZE);
        for (int i = 0; i < AlbumItem.SIZE; i++) {
            method_7621(new class_1735(discs, i, 0, 0) {
                @Override
                public boolean method_7680(class_1799 stack) {
                    return AlbumItem.isMusicDisc(stack);
                }
            });
        }
    }

    @Override
    public boolean method_7597(class_1657 player) {
        // Checked against the stored stack each time, so the empty stack of a placed source is
        // never valid.
        return AlbumItem.isAlbum(album);
    }

    @Override
    public class_1799 method_7601(class_1657 player, int slot) {
        // Shift-click moves nothing; the empty stack ends the transfer.
        return class_1799.field_8037;
    }
}
