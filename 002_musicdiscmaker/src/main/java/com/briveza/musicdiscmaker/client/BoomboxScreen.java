package com.briveza.musicdiscmaker.client;

import com.briveza.musicdiscmaker.menu.BoomboxMenu;

import net.minecraft.class_1661;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_465;

/**
 * The boombox: Play, Stop and Next.
 */
public class BoomboxScreen extends class_465<BoomboxMenu> {
    public BoomboxScreen(BoomboxMenu menu, class_1661 inventory, class_2561 title) {
        super(menu, inventory, title);
    }

    @Override
    protected void method_2389(class_332 context, float delta, int mouseX, int mouseY) {
    }
}
