package com.briveza.musicdiscmaker.event;

import net.minecraft.server.MinecraftServer;

/**
 * Speaker links, and the players in link mode.
 */
public final class SpeakerNetwork {
    private SpeakerNetwork() {}

    public static void clear(MinecraftServer server) {
    }
}
