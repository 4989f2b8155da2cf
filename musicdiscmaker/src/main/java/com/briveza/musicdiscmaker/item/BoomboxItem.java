package com.briveza.musicdiscmaker.item;

import com.briveza.musicdiscmaker.register.ModDataComponents;

import java.util.UUID;

import net.minecraft.class_1747;
import net.minecraft.class_1799;
import net.minecraft.class_2248;

/**
 * The boombox's item: placed, it becomes the block; carried, it plays from the holder.
 */
public class BoomboxItem extends class_1747 {
    public BoomboxItem(class_2248 block, class_1793 settings) {
        super(block, settings);
    }

    /** The carried boombox's id, given on first use. */
    public static UUID id(class_1799 stack) {
        UUID id = stack.method_57824(ModDataComponents.BOOMBOX_ID.get());
        if (id == null) {
            id = UUID.randomUUID();
            stack.method_57379(ModDataComponents.BOOMBOX_ID.get(), id);
        }
        return id;
    }
}
