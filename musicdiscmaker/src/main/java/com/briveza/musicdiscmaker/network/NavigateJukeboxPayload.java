/*
 * Wraps one int step in a message; write sends it with writeInt and read takes it back with
 * readInt.
 */
package com.briveza.musicdiscmaker.network;

import net.minecraft.class_2540;

public record NavigateJukeboxPayload(int step) implements ModPayload {
    @Override
    public void write(class_2540 b) {
        b.writeInt(step);
    }

    public static NavigateJukeboxPayload read(class_2540 b) {
        return new NavigateJukeboxPayload(b.readInt());
    }
}
