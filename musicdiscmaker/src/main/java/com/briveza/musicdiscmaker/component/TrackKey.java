package com.briveza.musicdiscmaker.component;

/**
 * Picks one of the twelve disc art variants from a track's URL, so one URL always looks the same.
 */
public final class TrackKey {
    private TrackKey() {}

    public static int variantIndex(CustomTrackData track) {
        return track == null ? 0 : Math.floorMod(track.url().hashCode(), 12);
    }
}
