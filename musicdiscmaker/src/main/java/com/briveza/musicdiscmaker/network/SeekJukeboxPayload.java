/*
 * A message holding a target position in milliseconds, carried as a long through writeLong and
 * readLong.
 */
package com.briveza.musicdiscmaker.network;

import net.minecraft.class_2540;

public record SeekJukeboxPayload(long positionMs) implements ModPayload {
    @Override
    public void write(class_2540 b) {
        b.writeLong(positionMs);
    }

    public static SeekJukeboxPayload read(class_2540 b) {
        return new SeekJukeboxPayload(b.readLong());
    }
}
