/*
 * Tells a client to play a track on the cart with this entity id from offsetMs. The client keeps
 * the track per entity so later syncs can restart it.
 */
package com.briveza.musicdiscmaker.network;

import com.briveza.musicdiscmaker.component.CustomTrackData;

import net.minecraft.class_2540;

public record GoldenCartPlayPayload(int entityId, CustomTrackData track, long offsetMs) implements ModPayload {
    @Override
    public void write(class_2540 b) {
        b.method_10804(entityId);
        CustomTrackData.STREAM_CODEC.encode(b, track);
        b.writeLong(offsetMs);
    }

    public static GoldenCartPlayPayload read(class_2540 b) {
        return new GoldenCartPlayPayload(b.method_10816(), CustomTrackData.STREAM_CODEC.decode(b), b.readLong());
    }
}
