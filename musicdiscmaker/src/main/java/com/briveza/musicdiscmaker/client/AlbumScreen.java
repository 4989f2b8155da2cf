/*
 * Shows an album's discs through the album menu. It draws no background of its own.
 */
package com.briveza.musicdiscmaker.client;

import com.briveza.musicdiscmaker.menu.AlbumMenu;

import net.minecraft.class_1661;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_465;

/**
 * An album's discs, plain or golden.
 */
public class AlbumScreen extends class_465<AlbumMenu> {
    public AlbumScreen(AlbumMenu menu, class_1661 inventory, class_2561 title) {
        super(menu, inventory, title);
    }

    /**
     * Left empty, so nothing is drawn behind the slots.
     */
    @Override
    protected void method_2389(class_332 context, float delta, int mouseX, int mouseY) {
    }
}
