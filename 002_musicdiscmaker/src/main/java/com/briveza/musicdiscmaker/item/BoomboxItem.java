package com.briveza.musicdiscmaker.item;

import net.minecraft.class_1747;
import net.minecraft.class_2248;

/**
 * The boombox's item: placed, it becomes the block; carried, it plays from the holder.
 */
public class BoomboxItem extends class_1747 {
    public BoomboxItem(class_2248 block, class_1793 settings) {
        super(block, settings);
    }
}
