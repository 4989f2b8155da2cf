/*
 * A message holding one shuffle flag, carried as a boolean through writeBoolean and readBoolean on
 * the buffer.
 */
package com.briveza.musicdiscmaker.network;

import net.minecraft.class_2540;

public record ShuffleJukeboxPayload(boolean shuffle) implements ModPayload {
    @Override
    public void write(class_2540 b) {
        b.writeBoolean(shuffle);
    }

    public static ShuffleJukeboxPayload read(class_2540 b) {
        return new ShuffleJukeboxPayload(b.readBoolean());
    }
}
