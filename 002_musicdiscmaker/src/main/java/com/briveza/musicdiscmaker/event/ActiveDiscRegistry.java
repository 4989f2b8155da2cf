package com.briveza.musicdiscmaker.event;

import com.briveza.musicdiscmaker.component.CustomTrackData;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_5321;

/**
 * What plays in each level: the jukebox's position, its track and the tick it started.
 */
public final class ActiveDiscRegistry {
    public record Active(CustomTrackData track, long startTick) {}

    private static final Map<class_5321<class_1937>, Map<class_2338, Active>> LEVELS = new HashMap<>();

    private ActiveDiscRegistry() {}

    public static Map<class_2338, Active> of(class_5321<class_1937> level) {
        return LEVELS.computeIfAbsent(level, key -> new HashMap<>());
    }

    public static void clear() {
        LEVELS.clear();
    }

    public static void clear(class_5321<class_1937> level) {
        LEVELS.remove(level);
    }
}
