package com.briveza.musicdiscmaker.network;

import net.minecraft.class_2338;
import net.minecraft.class_2540;
import net.minecraft.class_2960;

public record PlayVanillaDiscPayload(class_2338 pos, class_2960 disc) implements ModPayload {
    @Override
    public void write(class_2540 b) {
        b.method_10807(pos);
        b.method_10812(disc);
    }

    public static PlayVanillaDiscPayload read(class_2540 b) {
        return new PlayVanillaDiscPayload(b.method_10811(), b.method_10810());
    }
}
