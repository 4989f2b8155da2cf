package com.briveza.musicdiscmaker.network;

import net.minecraft.class_2338;
import net.minecraft.class_2540;
import net.minecraft.class_2960;

/** A vanilla disc played by a golden jukebox at {@code pos}, or by the minecart {@code entityId} (-1 for a block). */
public record PlayVanillaDiscPayload(class_2338 pos, class_2960 disc, int entityId) implements ModPayload {
    @Override
    public void write(class_2540 b) {
        b.method_10807(pos);
        b.method_10812(disc);
        b.method_10804(entityId);
    }

    public static PlayVanillaDiscPayload read(class_2540 b) {
        return new PlayVanillaDiscPayload(b.method_10811(), b.method_10810(), b.method_10816());
    }
}
