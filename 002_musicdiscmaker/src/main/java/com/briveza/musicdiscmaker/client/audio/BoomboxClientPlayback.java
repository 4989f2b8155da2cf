package com.briveza.musicdiscmaker.client.audio;

import com.briveza.musicdiscmaker.register.ModDataComponents;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import net.minecraft.class_1799;

/**
 * Which boomboxes the client hears playing, by their ids.
 */
public final class BoomboxClientPlayback {
    private static final Set<UUID> PLAYING = new HashSet<>();

    private BoomboxClientPlayback() {}

    public static boolean isPlaying(class_1799 stack) {
        UUID id = stack.method_57824(ModDataComponents.BOOMBOX_ID.get());
        return id != null && PLAYING.contains(id);
    }

    public static void setPlaying(UUID id, boolean playing) {
        if (playing) {
            PLAYING.add(id);
        } else {
            PLAYING.remove(id);
        }
    }
}
