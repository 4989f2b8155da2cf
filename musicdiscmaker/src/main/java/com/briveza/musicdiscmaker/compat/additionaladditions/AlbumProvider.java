package com.briveza.musicdiscmaker.compat.additionaladditions;

import com.briveza.musicdiscmaker.item.AlbumItem;

import java.util.List;

import net.minecraft.class_1799;
import net.minecraft.class_2960;
import net.minecraft.class_7923;
import net.minecraft.class_9288;
import net.minecraft.class_9334;

/**
 * Additional Additions' album: once installed, its discs, kept in the vanilla container component,
 * count for the golden jukebox, its cart and the boombox.
 */
public final class AlbumProvider {
    private static final class_2960 ALBUM = class_2960.method_60655("additionaladditions", "album");
    private static boolean installed;

    private AlbumProvider() {}

    public static void install() {
        installed = true;
    }

    public static boolean isAlbum(class_1799 stack) {
        return installed && ALBUM.equals(class_7923.field_41178.method_10221(stack.method_7909()));
    }

    public static List<class_1799> discs(class_1799 stack) {
        class_9288 container = isAlbum(stack) ? stack.method_57824(class_9334.field_49622) : null;
        return container == null ? List.of() : container.method_57489().filter(AlbumItem::isMusicDisc).toList();
    }
}
