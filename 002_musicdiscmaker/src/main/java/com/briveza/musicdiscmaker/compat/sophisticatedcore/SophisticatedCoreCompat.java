package com.briveza.musicdiscmaker.compat.sophisticatedcore;

/**
 * Sophisticated Core's jukebox upgrade playing a custom disc at its wearer.
 */
public final class SophisticatedCoreCompat {
    private SophisticatedCoreCompat() {}

    public static void registerPayload() {
    }

    public static void registerClientReceiver() {
    }
}
