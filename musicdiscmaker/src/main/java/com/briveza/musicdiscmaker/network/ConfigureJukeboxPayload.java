/*
 * Sets looping on whichever golden jukebox or cart menu the sender has open; it carries no
 * position.
 */
package com.briveza.musicdiscmaker.network;

import net.minecraft.class_2540;

public record ConfigureJukeboxPayload(boolean loop) implements ModPayload {
    @Override
    public void write(class_2540 b) {
        b.writeBoolean(loop);
    }

    public static ConfigureJukeboxPayload read(class_2540 b) {
        return new ConfigureJukeboxPayload(b.readBoolean());
    }
}
