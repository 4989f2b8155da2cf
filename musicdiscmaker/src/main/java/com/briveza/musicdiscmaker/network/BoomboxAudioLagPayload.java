/*
 * The boombox form of the lag report: the boombox UUID and the lag in milliseconds, encoded and
 * decoded in that order.
 */
package com.briveza.musicdiscmaker.network;

import java.util.UUID;

import net.minecraft.class_2540;

public record BoomboxAudioLagPayload(UUID boombox, long lagMs) implements ModPayload {
    @Override
    public void write(class_2540 b) {
        b.method_10797(boombox);
        b.writeLong(lagMs);
    }

    public static BoomboxAudioLagPayload read(class_2540 b) {
        return new BoomboxAudioLagPayload(b.method_10790(), b.readLong());
    }
}
