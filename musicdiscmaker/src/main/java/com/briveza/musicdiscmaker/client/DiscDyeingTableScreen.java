/*
 * Shows the disc dyeing table menu. It draws no background of its own.
 */
package com.briveza.musicdiscmaker.client;

import com.briveza.musicdiscmaker.menu.DiscDyeingTableMenu;

import net.minecraft.class_1661;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_465;

/**
 * The disc dyeing table.
 */
public class DiscDyeingTableScreen extends class_465<DiscDyeingTableMenu> {
    public DiscDyeingTableScreen(DiscDyeingTableMenu menu, class_1661 inventory, class_2561 title) {
        super(menu, inventory, title);
    }

    /**
     * Left empty, so nothing is drawn behind the slots.
     */
    @Override
    protected void method_2389(class_332 context, float delta, int mouseX, int mouseY) {
    }
}
