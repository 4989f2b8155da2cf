/*
 * Tells a client to play a boombox track from offsetMs. A holderId below zero means the boombox
 * stands at pos; otherwise the sound follows that entity. read takes the fields in write's order:
 * UUID, track, offset, position, int.
 */
package com.briveza.musicdiscmaker.network;

import com.briveza.musicdiscmaker.component.CustomTrackData;

import java.util.UUID;

import net.minecraft.class_2338;
import net.minecraft.class_2540;

public record BoomboxPlayPayload(UUID boombox, CustomTrackData track, long offsetMs, class_2338 pos, int holderId) implements ModPayload {
    @Override
    public void write(class_2540 b) {
        b.method_10797(boombox);
        CustomTrackData.STREAM_CODEC.encode(b, track);
        b.writeLong(offsetMs);
        b.method_10807(pos);
        b.writeInt(holderId);
    }

    public static BoomboxPlayPayload read(class_2540 b) {
        return new BoomboxPlayPayload(b.method_10790(), CustomTrackData.STREAM_CODEC.decode(b), b.readLong(), b.method_10811(), b.readInt());
    }
}
