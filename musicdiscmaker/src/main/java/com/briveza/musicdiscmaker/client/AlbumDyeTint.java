package com.briveza.musicdiscmaker.client;

import com.briveza.musicdiscmaker.item.AlbumItem;

import net.minecraft.class_1767;
import net.minecraft.class_1799;

/**
 * An album's tint: its dye colour on the cover layer, white elsewhere or when undyed.
 */
public final class AlbumDyeTint {
    private AlbumDyeTint() {}

    public static int color(class_1799 stack, int tintIndex) {
        class_1767 color = AlbumItem.getColor(stack);
        return tintIndex == 0 && color != null ? 0xFF000000 | color.method_7787() : 0xFFFFFFFF;
    }
}
