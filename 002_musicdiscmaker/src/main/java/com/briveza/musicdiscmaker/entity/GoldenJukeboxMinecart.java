package com.briveza.musicdiscmaker.entity;

import com.briveza.musicdiscmaker.platform.Services;

import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1277;
import net.minecraft.class_1299;
import net.minecraft.class_1657;
import net.minecraft.class_1688;
import net.minecraft.class_1937;
import net.minecraft.class_3222;

/**
 * A minecart carrying a golden jukebox: it plays the album in its slot wherever it rolls.
 */
public class GoldenJukeboxMinecart extends class_1688 {
    private final class_1277 inventory = new class_1277(1);

    public GoldenJukeboxMinecart(class_1299<? extends GoldenJukeboxMinecart> type, class_1937 world) {
        super(type, world);
    }

    public class_1277 inventory() {
        return inventory;
    }

    @Override
    public class_1269 method_5688(class_1657 player, class_1268 hand) {
        if (player instanceof class_3222 serverPlayer) {
            Services.MENU.openGoldenJukeboxCartMenu(serverPlayer, this);
        }
        return class_1269.field_5812;
    }
}
