package com.briveza.musicdiscmaker.item;

import com.briveza.musicdiscmaker.compat.additionaladditions.AlbumProvider;
import com.briveza.musicdiscmaker.menu.BoomboxSource;
import com.briveza.musicdiscmaker.platform.Services;
import com.briveza.musicdiscmaker.register.ModDataComponents;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_1263;
import net.minecraft.class_1268;
import net.minecraft.class_1271;
import net.minecraft.class_1657;
import net.minecraft.class_1767;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_3222;
import net.minecraft.class_9334;

/**
 * An album of music discs, plain or golden; using it opens its contents.
 */
public class AlbumItem extends class_1792 {
    public static final int SIZE = 9;

    private final boolean golden;

    public AlbumItem(class_1793 settings, boolean golden) {
        super(settings);
        this.golden = golden;
    }

    public boolean isGolden() {
        return golden;
    }

    public static boolean isAlbum(class_1799 stack) {
        return stack.method_7909() instanceof AlbumItem;
    }

    /** A custom disc that holds a track, or a vanilla one (any item a jukebox plays). */
    public static boolean isMusicDisc(class_1799 stack) {
        return stack.method_57826(ModDataComponents.CUSTOM_TRACK.get()) || stack.method_57826(class_9334.field_52175);
    }

    /** The album's colour, or null when it is undyed (or not an album). */
    public static class_1767 getColor(class_1799 stack) {
        return stack.method_57824(ModDataComponents.ALBUM_COLOR.get());
    }

    public static void setColor(class_1799 stack, class_1767 color) {
        stack.method_57379(ModDataComponents.ALBUM_COLOR.get(), color);
    }

    /** The discs a device plays from the stack: an album's, the disc itself, or none. */
    public static List<class_1799> discs(class_1799 stack) {
        if (isAlbum(stack)) {
            return contents(stack).stream().filter(AlbumItem::isMusicDisc).toList();
        }
        if (AlbumProvider.isAlbum(stack)) {
            return AlbumProvider.discs(stack);
        }
        return isMusicDisc(stack) ? List.of(stack) : List.of();
    }

    public static List<class_1799> contents(class_1799 stack) {
        List<class_1799> discs = stack.method_57824(ModDataComponents.ALBUM_CONTENTS.get());
        return discs == null ? List.of() : discs;
    }

    /** Slots that read and write the stack's own contents, so every view of it agrees. */
    public static class_1263 contentsView(class_1799 stack, int size) {
        return new class_1263() {
            @Override
            public int method_5439() {
                return size;
            }

            @Override
            public class_1799 method_5438(int slot) {
                List<class_1799> contents = contents(stack);
                return slot < contents.size() ? contents.get(slot) : class_1799.field_8037;
            }

            @Override
            public void method_5447(int slot, class_1799 disc) {
                List<class_1799> contents = new ArrayList<>(contents(stack));
                while (contents.size() < size) {
                    contents.add(class_1799.field_8037);
                }
                contents.set(slot, disc);
                stack.method_57379(ModDataComponents.ALBUM_CONTENTS.get(), contents);
            }
        };
    }

    @Override
    public class_1271<class_1799> method_7836(class_1937 world, class_1657 user, class_1268 hand) {
        class_1799 stack = user.method_5998(hand);
        if (user instanceof class_3222 player) {
            int slot = hand == class_1268.field_5808 ? user.method_31548().field_7545 : BoomboxSource.OFF_HAND;
            Services.MENU.openAlbumMenu(player, BoomboxSource.held(slot));
        }
        return class_1271.method_22427(stack);
    }
}
