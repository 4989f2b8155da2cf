/*
 * Reports to the server how far, in milliseconds, a client's playback lags, written and read as a
 * position then a long.
 */
package com.briveza.musicdiscmaker.network;

import net.minecraft.class_2338;
import net.minecraft.class_2540;

public record AudioLagPayload(class_2338 pos, long lagMs) implements ModPayload {
    @Override
    public void write(class_2540 b) {
        b.method_10807(pos);
        b.writeLong(lagMs);
    }

    public static AudioLagPayload read(class_2540 b) {
        return new AudioLagPayload(b.method_10811(), b.readLong());
    }
}
