package com.briveza.musicdiscmaker.client;

import com.briveza.musicdiscmaker.component.CustomTrackData;

import java.util.HashMap;
import java.util.Map;

/**
 * Tracks this client resolved itself after the server could not, by URL, so it plays them
 * through its own loader.
 */
public final class ClientTrackFallback {
    private static final Map<String, CustomTrackData> TRACKS = new HashMap<>();

    private ClientTrackFallback() {}

    public static void remember(CustomTrackData track) {
        TRACKS.put(track.url(), track);
    }

    public static void clearAll() {
        TRACKS.clear();
    }
}
