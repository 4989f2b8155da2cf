package com.briveza.musicdiscmaker.event;

import net.minecraft.server.MinecraftServer;

/**
 * Tells the players which speakers relay a source that starts or stops.
 */
public final class SpeakerPlayback {
    private SpeakerPlayback() {}

    public static void clear(MinecraftServer server) {
    }
}
