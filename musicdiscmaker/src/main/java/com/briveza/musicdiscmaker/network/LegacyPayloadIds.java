/*
 * Turns each known payload type into a fixed path string and pairs it with the music_disc_maker
 * namespace to build a class_2960 wire ID, with of(ModPayload) going through path and then
 * of(String).
 */
package com.briveza.musicdiscmaker.network;

import net.minecraft.class_2960;

/**
 * Maps concrete payload classes to their wire IDs.
 */
public final class LegacyPayloadIds {
    /**
     * The private constructor keeps this holder of static helpers from being instantiated.
     */
    private LegacyPayloadIds() {
    }

    public static class_2960 of(String path) {
        // Every ID shares the music_disc_maker namespace, so only the path tells payloads apart.
        return class_2960.method_60655("music_disc_maker", path);
    }

    public static class_2960 of(ModPayload payload) {
        return of(path(payload));
    }

    public static String path(ModPayload payload) {
        // Checks run top to bottom and the first instanceof match returns its path; for example, a
        // StopDiscPayload yields stop_disc.
        if (payload instanceof PlayVanillaDiscPayload) return "play_vanilla_disc";
        if (payload instanceof PlayDiscPayload) return "play_disc";
        if (payload instanceof StopDiscPayload) return "stop_disc";
        if (payload instanceof ResolveUrlPayload) return "resolve_url";
        if (payload instanceof ConfigureJukeboxPayload) return "configure_jukebox";
        if (payload instanceof SeekJukeboxPayload) return "seek_jukebox";
        if (payload instanceof NavigateJukeboxPayload) return "navigate_jukebox";
        if (payload instanceof ShuffleJukeboxPayload) return "shuffle_jukebox";
        if (payload instanceof ControlBoomboxPayload) return "control_boombox";
        if (payload instanceof BoomboxPlayPayload) return "boombox_play";
        if (payload instanceof BoomboxStopPayload) return "boombox_stop";
        if (payload instanceof BoomboxStatePayload) return "boombox_state";
        if (payload instanceof SpeakerSetPayload) return "speaker_set";
        // A null payload matches no check and then fails here with a NullPointerException from
        // getClass.
        throw new IllegalArgumentException("Unregistered payload: " + payload.getClass().getName());
    }
}
