/*
 * Moves a cart's playback to offsetMs without resending the track; the client reuses the track
 * from that entity's last play message.
 */
package com.briveza.musicdiscmaker.network;

import net.minecraft.class_2540;

public record GoldenCartSyncPayload(int entityId, long offsetMs) implements ModPayload {
    @Override
    public void write(class_2540 b) {
        b.method_10804(entityId);
        b.writeLong(offsetMs);
    }

    public static GoldenCartSyncPayload read(class_2540 b) {
        return new GoldenCartSyncPayload(b.method_10816(), b.readLong());
    }
}
