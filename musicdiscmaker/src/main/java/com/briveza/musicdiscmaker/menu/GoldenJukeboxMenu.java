/*
 * A one-slot menu shared by the golden jukebox block and its minecart. Each public constructor
 * passes its own menu type and its owner's inventory, and leaves the other owner null, so exactly
 * one of jukebox and cart is set. playback and control forward to whichever is set, testing cart
 * first. Validity checks that this owner is still present.
 */
package com.briveza.musicdiscmaker.menu;

import com.briveza.musicdiscmaker.block.GoldenJukeboxBlockEntity;
import com.briveza.musicdiscmaker.compat.additionaladditions.AlbumProvider;
import com.briveza.musicdiscmaker.entity.GoldenJukeboxMinecart;
import com.briveza.musicdiscmaker.event.AlbumPlayback;
import com.briveza.musicdiscmaker.item.AlbumItem;
import com.briveza.musicdiscmaker.register.ModMenus;

import java.util.function.Consumer;

import net.minecraft.class_1263;
import net.minecraft.class_1657;
import net.minecraft.class_1661;
import net.minecraft.class_1703;
import net.minecraft.class_1735;
import net.minecraft.class_1799;
import net.minecraft.class_3917;

/**
 * The golden jukebox's menu, for the block or its minecart: one album slot and the controls.
 */
public class GoldenJukeboxMenu extends class_1703 {
    /**
     * Exactly one of these two is non-null, depending on which public constructor ran.
     */
    private final GoldenJukeboxBlockEntity jukebox;
    private final GoldenJukeboxMinecart cart;

    public GoldenJukeboxMenu(int syncId, class_1661 inventory, GoldenJukeboxBlockEntity jukebox) {
        this(ModMenus.GOLDEN_JUKEBOX.get(), syncId, jukebox, null, jukebox.inventory());
    }

    public GoldenJukeboxMenu(int syncId, class_1661 inventory, GoldenJukeboxMinecart cart) {
        this(ModMenus.GOLDEN_JUKEBOX_CART.get(), syncId, null, cart, cart.inventory());
    }

    private GoldenJukeboxMenu(class_3917<?> type, int syncId, GoldenJukeboxBlockEntity jukebox,
                              GoldenJukeboxMinecart cart, class_1263 slots) {
        super(type, syncId);
        this.jukebox = jukebox;
        this.cart = cart;
        method_7621(new class_1735(slots, 0, 0, 0) {
            @Override
            public boolean method_7680(class_1799 stack) {
                // Accepts mod albums, albums AlbumProvider recognises, and single music discs.
                return AlbumItem.isAlbum(stack) || AlbumProvider.isAlbum(stack) || AlbumItem.isMusicDisc(stack);
            }
        });
    }

    public AlbumPlayback playback() {
        // A null cart means the block built this menu, so jukebox is then non-null.
        return cart != null ? cart.playback() : jukebox.playback();
    }

    /** A control from the screen, for the block or the cart this menu shows. */
    public void control(Consumer<AlbumPlayback> change) {
        // Hands the change to the owner to run on its playback. ModNetwork's handlers call this
        // with the server tick count captured in the change.
        if (cart != null) {
            cart.control(change);
        } else {
            jukebox.control(change);
        }
    }

    @Override
    public boolean method_7597(class_1657 player) {
        // A cart menu closes once the cart is gone. A block menu closes once the block entity
        // reports removal.
        return cart != null ? !cart.method_31481() : !jukebox.method_11015();
    }

    @Override
    public class_1799 method_7601(class_1657 player, int slot) {
        return class_1799.field_8037;
    }
}
