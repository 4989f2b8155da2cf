/*
 * Creates the dyeing table's block entity and, when used, has the menu service open the dyeing
 * table menu for that block position. The menu is opened only for a server player.
 */
package com.briveza.musicdiscmaker.block;

import com.briveza.musicdiscmaker.platform.Services;

import net.minecraft.class_1269;
import net.minecraft.class_1657;
import net.minecraft.class_1937;
import net.minecraft.class_2237;
import net.minecraft.class_2338;
import net.minecraft.class_2586;
import net.minecraft.class_2680;
import net.minecraft.class_3222;
import net.minecraft.class_3965;
import net.minecraft.class_4970;

public class DiscDyeingTableBlock extends class_2237 {
    public DiscDyeingTableBlock(class_4970.class_2251 settings) {
        super(settings);
    }

    /**
     * Each placed table gets its own entity, which holds the disc, dye and output slots.
     */
    @Override
    public class_2586 method_10123(class_2338 pos, class_2680 state) {
        return new DiscDyeingTableBlockEntity(pos, state);
    }

    /**
     * The client gets success without opening anything, and the server opens the menu.
     */
    @Override
    protected class_1269 method_55766(class_2680 state, class_1937 world, class_2338 pos, class_1657 player, class_3965 hit) {
        if (player instanceof class_3222 serverPlayer) {
            Services.MENU.openDiscDyeingTableMenu(serverPlayer, pos);
        }
        return class_1269.field_5812;
    }
}
