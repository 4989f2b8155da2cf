package com.briveza.musicdiscmaker.client.audio;

/**
 * What the client plays: each stream at its device, advanced once a tick.
 */
public final class ClientPlaybackManager {
    private static final ClientPlaybackManager INSTANCE = new ClientPlaybackManager();

    private ClientPlaybackManager() {}

    public static ClientPlaybackManager get() {
        return INSTANCE;
    }

    public void stopAll() {
    }

    public static void mixedAlbumTick() {
    }
}
