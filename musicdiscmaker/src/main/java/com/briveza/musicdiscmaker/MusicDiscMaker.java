/*
 * Holds the mod id and logger, and lazily creates two independent MusicLoaderImpl instances, one
 * for the server side and one for the client side, each with its own player manager. The accessors
 * are synchronized, so concurrent first calls still create only one loader per side.
 */
package com.briveza.musicdiscmaker;

import com.briveza.musicdiscmaker.lavaplayer.MusicLoaderImpl;
import com.briveza.musicdiscmaker.lavaplayer.api.MusicLoader;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Constants shared by both sides, and each side's audio loader, made on first use.
 */
public final class MusicDiscMaker {
    public static final String MOD_ID = "music_disc_maker";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    private static MusicLoader serverLoader;
    private static MusicLoader clientLoader;

    private MusicDiscMaker() {}

    public static synchronized MusicLoader serverLoader() {
        if (serverLoader == null) serverLoader = new MusicLoaderImpl();
        return serverLoader;
    }

    public static synchronized MusicLoader clientLoader() {
        if (clientLoader == null) clientLoader = new MusicLoaderImpl();
        return clientLoader;
    }
}
