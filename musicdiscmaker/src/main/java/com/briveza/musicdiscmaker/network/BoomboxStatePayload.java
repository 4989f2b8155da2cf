/*
 * Tells a client whether the boombox with this UUID is playing, encoded as the UUID then a
 * boolean.
 */
package com.briveza.musicdiscmaker.network;

import java.util.UUID;

import net.minecraft.class_2540;

public record BoomboxStatePayload(UUID boombox, boolean playing) implements ModPayload {
    @Override
    public void write(class_2540 b) {
        b.method_10797(boombox);
        b.writeBoolean(playing);
    }

    public static BoomboxStatePayload read(class_2540 b) {
        return new BoomboxStatePayload(b.method_10790(), b.readBoolean());
    }
}
