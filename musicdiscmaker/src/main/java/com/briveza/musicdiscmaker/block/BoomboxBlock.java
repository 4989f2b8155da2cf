/*
 * Places a block that faces the player who placed it and opens the boombox menu when used.
 * Placement stores the facing in the block state. Using the block gives its position to the menu
 * service, which opens the menu on the server side only. Storage and the playback id belong to the
 * block entity this block creates.
 */
package com.briveza.musicdiscmaker.block;

import com.briveza.musicdiscmaker.menu.BoomboxSource;
import com.briveza.musicdiscmaker.platform.Services;

import net.minecraft.class_1269;
import net.minecraft.class_1657;
import net.minecraft.class_1750;
import net.minecraft.class_1937;
import net.minecraft.class_2237;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2586;
import net.minecraft.class_2680;
import net.minecraft.class_2689;
import net.minecraft.class_2741;
import net.minecraft.class_2754;
import net.minecraft.class_3222;
import net.minecraft.class_3965;
import net.minecraft.class_4970;

/**
 * The boombox, placed: it faces the player who placed it, and use opens its menu.
 */
public class BoomboxBlock extends class_2237 {
    /**
     * The standard horizontal facing property, reused so the block can keep four facings.
     */
    public static final class_2754<class_2350> FACING = class_2741.field_12481;

    public BoomboxBlock(class_4970.class_2251 settings) {
        super(settings);
    }

    /**
     * The facing must be added to the state definition here, or setting it at placement would
     * fail.
     */
    @Override
    protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) {
        builder.method_11667(FACING);
    }

    /**
     * Turns the player's horizontal facing around, so the front points back at the player. A
     * player looking north gets a boombox facing south.
     */
    @Override
    public class_2680 method_9605(class_1750 context) {
        return method_9564().method_11657(FACING, context.method_8042().method_10153());
    }

    @Override
    public class_2586 method_10123(class_2338 pos, class_2680 state) {
        return new BoomboxBlockEntity(pos, state);
    }

    /**
     * Only a server player opens the menu, but both sides report success, so the client also plays
     * the hand swing.
     */
    @Override
    protected class_1269 method_55766(class_2680 state, class_1937 world, class_2338 pos, class_1657 player, class_3965 hit) {
        if (player instanceof class_3222 serverPlayer) {
            Services.MENU.openBoomboxMenu(serverPlayer, BoomboxSource.placed(pos));
        }
        return class_1269.field_5812;
    }
}
