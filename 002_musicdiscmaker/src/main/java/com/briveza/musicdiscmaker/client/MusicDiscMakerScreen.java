package com.briveza.musicdiscmaker.client;

import com.briveza.musicdiscmaker.menu.MusicDiscMakerMenu;

import net.minecraft.class_1661;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_465;

/**
 * The disc maker: a URL to make a disc from, a name for it, or a local file to upload.
 */
public class MusicDiscMakerScreen extends class_465<MusicDiscMakerMenu> {
    public MusicDiscMakerScreen(MusicDiscMakerMenu menu, class_1661 inventory, class_2561 title) {
        super(menu, inventory, title);
    }

    @Override
    protected void method_2389(class_332 context, float delta, int mouseX, int mouseY) {
    }
}
