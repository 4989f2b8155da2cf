package com.briveza.musicdiscmaker.compat.additionaladditions;

/**
 * Additional Additions' album: its discs count for the golden jukebox, its cart and the boombox.
 */
public final class AlbumProvider {
    private AlbumProvider() {}

    public static void install() {
    }
}
