package com.briveza.musicdiscmaker.event;

import com.briveza.musicdiscmaker.MusicDiscMaker;
import com.briveza.musicdiscmaker.component.CustomTrackData;
import com.briveza.musicdiscmaker.network.ModNetwork;
import com.briveza.musicdiscmaker.network.PlayDiscPayload;
import com.briveza.musicdiscmaker.network.StopDiscPayload;

import java.io.IOException;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Consumer;

import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_5321;

/**
 * What plays in each level: the jukebox's position, its track and the tick it started, and what
 * the other devices play; and per player the last start lag its client reported and the local
 * tracks its client has.
 */
public final class ActiveDiscRegistry {
    public record Active(CustomTrackData track, long startTick) {}

    private static final Map<class_5321<class_1937>, Map<class_2338, Active>> LEVELS = new HashMap<>();
    private static final Map<UUID, Long> LAG = new HashMap<>();
    private static final Map<UUID, Set<String>> DELIVERED = new HashMap<>();
    /** How to tell a joining player what the other devices play: golden jukeboxes' vanilla discs, carts, boomboxes. */
    private static final Map<Object, Consumer<class_3222>> OTHERS = new HashMap<>();

    private ActiveDiscRegistry() {}

    public static Map<class_2338, Active> of(class_5321<class_1937> level) {
        return LEVELS.computeIfAbsent(level, key -> new HashMap<>());
    }

    /** Plays the track at {@code pos} as if it had started at {@code startTick}. */
    public static void start(class_3218 level, class_2338 pos, CustomTrackData track, long startTick) {
        Active active = new Active(track, startTick);
        of(level.method_27983()).put(pos, active);
        level.method_18456().forEach(player -> send(player, pos, active));
        SpeakerPlayback.started(level, pos);
    }

    public static void stop(class_3218 level, class_2338 pos) {
        of(level.method_27983()).remove(pos);
        OTHERS.remove(pos);
        ModNetwork.sendToLevel(level, new StopDiscPayload(pos));
        SpeakerPlayback.stopped(level, pos);
    }

    /** Tells a player what already plays in its level, as when it joins, and which speakers relay it. */
    public static void sendActive(class_3222 player) {
        of(player.method_51469().method_27983()).forEach((pos, active) -> send(player, pos, active));
        OTHERS.values().forEach(tell -> tell.accept(player));
        SpeakerPlayback.sendTo(player);
    }

    /** Records how a device (a golden jukebox by its position) tells a joining player what it plays; null once it stops. */
    public static void playing(Object device, Consumer<class_3222> tell) {
        if (tell == null) {
            OTHERS.remove(device);
        } else {
            OTHERS.put(device, tell);
        }
    }

    /** How far into the track a client starts: the time since it began plus the client's lag. */
    public static long offsetMs(long startTick, long nowTick, long lagMs) {
        return (nowTick - startTick) * 50 + lagMs;
    }

    private static void send(class_3222 player, class_2338 pos, Active active) {
        CustomTrackData track = active.track();
        long offsetMs = offsetMs(active.startTick(), player.method_5682().method_3780(), LAG.getOrDefault(player.method_5667(), 0L));
        if (offsetMs >= track.durationMs()) {
            return;
        }
        if (track.isLocal()) {
            deliver(player, pos, track);
        }
        ModNetwork.sendToPlayer(player, new PlayDiscPayload(pos, track, offsetMs));
    }

    /** Sends a local track's file to a client that does not have it yet. */
    private static void deliver(class_3222 player, class_2338 pos, CustomTrackData track) {
        String sha256 = track.url().substring(CustomTrackData.LOCAL_PREFIX.length());
        if (!markDelivered(player.method_5667(), sha256)) {
            return;
        }
        try {
            byte[] data = Files.readAllBytes(ModNetwork.localTrackFile(true, sha256));
            ModNetwork.sendLocalAudio(pos, sha256, track.title(), data, msg -> ModNetwork.sendToPlayer(player, msg));
        } catch (IOException e) {
            MusicDiscMaker.LOGGER.warn("Local track {} is missing", sha256);
        }
    }

    /** Records that the player's client has the file; false when it had it already. */
    public static boolean markDelivered(UUID player, String sha256) {
        return DELIVERED.computeIfAbsent(player, id -> new HashSet<>()).add(sha256);
    }

    public static void reportLag(UUID player, long lagMs) {
        LAG.put(player, Math.max(0, lagMs));
    }

    /** Forgets what the player's client holds, once the player leaves. */
    public static void forget(UUID player) {
        DELIVERED.remove(player);
    }

    public static void clear() {
        LEVELS.clear();
        OTHERS.clear();
    }

    public static void clear(class_5321<class_1937> level) {
        LEVELS.remove(level);
    }
}
