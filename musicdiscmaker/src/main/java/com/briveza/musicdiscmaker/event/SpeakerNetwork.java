package com.briveza.musicdiscmaker.event;

import com.briveza.musicdiscmaker.block.BoomboxBlockEntity;
import com.briveza.musicdiscmaker.block.GoldenJukeboxBlockEntity;
import com.briveza.musicdiscmaker.block.SpeakerBlockEntity;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2586;
import net.minecraft.class_2619;
import net.minecraft.class_3218;
import net.minecraft.server.MinecraftServer;

/**
 * Speaker links, and the speaker each player in link mode is linking: the next jukebox, golden
 * jukebox or boombox that player uses becomes that speaker's source.
 */
public final class SpeakerNetwork {
    private static final Map<UUID, class_2338> LINKING = new HashMap<>();
    /** Every speaker ever linked; each one's block entity says to what. */
    private static final Set<class_2338> SPEAKERS = new HashSet<>();

    private SpeakerNetwork() {}

    public static void startLinking(UUID player, class_2338 speaker) {
        LINKING.put(player, speaker);
    }

    public static class_2338 linking(UUID player) {
        return LINKING.get(player);
    }

    /** Ends the player's link mode on a use; true when the used block became the source. */
    public static boolean use(UUID player, class_3218 level, class_2338 pos) {
        class_2338 speaker = LINKING.remove(player);
        class_2586 used = level.method_8321(pos);
        if (speaker == null || !(level.method_8321(speaker) instanceof SpeakerBlockEntity be)
                || !(used instanceof class_2619 || used instanceof GoldenJukeboxBlockEntity || used instanceof BoomboxBlockEntity)) {
            return false;
        }
        class_2338 old = be.source();
        be.setSource(pos);
        SPEAKERS.add(speaker);
        SpeakerPlayback.update(level, old);
        SpeakerPlayback.update(level, pos);
        return true;
    }

    public static void unlink(class_3218 level, SpeakerBlockEntity speaker) {
        class_2338 old = speaker.source();
        speaker.setSource(null);
        SpeakerPlayback.update(level, old);
    }

    /** The speakers of the level linked to {@code source}. */
    public static List<class_2338> speakers(class_1937 level, class_2338 source) {
        return SPEAKERS.stream().filter(pos -> level.method_8321(pos) instanceof SpeakerBlockEntity s && source.equals(s.source())).toList();
    }

    public static void clear(MinecraftServer server) {
        LINKING.clear();
        SPEAKERS.forEach(pos -> {
            if (server.method_30002().method_8321(pos) instanceof SpeakerBlockEntity speaker) {
                speaker.setSource(null);
            }
        });
        SPEAKERS.clear();
    }
}
