package com.briveza.musicdiscmaker.client;

import com.briveza.musicdiscmaker.menu.GoldenJukeboxMenu;

import net.minecraft.class_1661;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_465;

/**
 * The golden jukebox, block or minecart: the current track and its controls.
 */
public class GoldenJukeboxScreen extends class_465<GoldenJukeboxMenu> {
    public GoldenJukeboxScreen(GoldenJukeboxMenu menu, class_1661 inventory, class_2561 title) {
        super(menu, inventory, title);
    }

    @Override
    protected void method_2389(class_332 context, float delta, int mouseX, int mouseY) {
    }
}
