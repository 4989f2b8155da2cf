/*
 * Tells a client to stop the sound keyed by this boombox UUID, its only field.
 */
package com.briveza.musicdiscmaker.network;

import java.util.UUID;

import net.minecraft.class_2540;

public record BoomboxStopPayload(UUID boombox) implements ModPayload {
    @Override
    public void write(class_2540 b) {
        b.method_10797(boombox);
    }

    public static BoomboxStopPayload read(class_2540 b) {
        return new BoomboxStopPayload(b.method_10790());
    }
}
