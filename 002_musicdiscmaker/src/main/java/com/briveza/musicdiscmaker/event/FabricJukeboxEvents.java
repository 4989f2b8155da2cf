package com.briveza.musicdiscmaker.event;

/**
 * Hooks the vanilla jukebox: a custom disc put in plays, taking it out stops it.
 */
public final class FabricJukeboxEvents {
    private FabricJukeboxEvents() {}

    public static void register() {
    }
}
