package com.briveza.musicdiscmaker.event;

import net.minecraft.server.MinecraftServer;

/**
 * The boomboxes that play, placed or held, advanced once a server tick.
 */
public final class BoomboxPlayback {
    private BoomboxPlayback() {}

    public static void tick(MinecraftServer server) {
    }

    public static void clear() {
    }
}
