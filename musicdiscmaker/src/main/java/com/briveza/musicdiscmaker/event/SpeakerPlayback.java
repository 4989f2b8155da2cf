package com.briveza.musicdiscmaker.event;

import com.briveza.musicdiscmaker.network.ModNetwork;
import com.briveza.musicdiscmaker.network.SpeakerSetPayload;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.class_2338;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

/**
 * Tells the level's players which speakers relay a source: its linked speakers while it plays,
 * none once it stops.
 */
public final class SpeakerPlayback {
    private static final Set<class_2338> PLAYING = new HashSet<>();

    private SpeakerPlayback() {}

    public static void started(class_3218 level, class_2338 source) {
        PLAYING.add(source);
        update(level, source);
    }

    public static void stopped(class_3218 level, class_2338 source) {
        PLAYING.remove(source);
        update(level, source);
    }

    static void update(class_3218 level, class_2338 source) {
        if (source != null) {
            ModNetwork.sendToLevel(level, new SpeakerSetPayload(source,
                    PLAYING.contains(source) ? SpeakerNetwork.speakers(level, source) : List.of()));
        }
    }

    /** Tells a joining player which speakers relay each source that plays. */
    static void sendTo(class_3222 player) {
        PLAYING.forEach(source -> ModNetwork.sendToPlayer(player, new SpeakerSetPayload(source, SpeakerNetwork.speakers(player.method_51469(), source))));
    }

    public static void clear(MinecraftServer server) {
        PLAYING.clear();
    }
}
