/*
 * Carries a track the client resolved for the maker at pos. The server takes it only if the sender
 * has that maker open and the URL matches the maker's pending URL.
 */
package com.briveza.musicdiscmaker.network;

import com.briveza.musicdiscmaker.component.CustomTrackData;

import net.minecraft.class_2338;
import net.minecraft.class_2540;

public record ClientResolvedTrackPayload(class_2338 pos, CustomTrackData track) implements ModPayload {
    @Override
    public void write(class_2540 b) {
        b.method_10807(pos);
        CustomTrackData.STREAM_CODEC.encode(b, track);
    }

    public static ClientResolvedTrackPayload read(class_2540 b) {
        return new ClientResolvedTrackPayload(b.method_10811(), CustomTrackData.STREAM_CODEC.decode(b));
    }
}
