/*
 * Holds the posing numbers for the device renderers and refreshes them on each resource reload.
 * The prepare step, method_18789, reads and parses the JSON into a Pose. The apply step then
 * stores that Pose in current, which renderers read through current(). A missing file resets the
 * poses to DEFAULTS. An unreadable or incomplete file keeps whatever poses were already in force.
 */
package com.briveza.musicdiscmaker.client.render;

import com.briveza.musicdiscmaker.MusicDiscMaker;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.Optional;

import net.minecraft.class_2960;
import net.minecraft.class_3298;
import net.minecraft.class_3300;
import net.minecraft.class_3695;
import net.minecraft.class_4080;

/**
 * The pivots and angles the device renderers pose their parts with, read from
 * device_model_poses.json at each resource reload.
 */
public final class DeviceModelPoses extends class_4080<DeviceModelPoses.Pose> {
    /** The values the JSON ships with, in force until the first load. */
    private static final Pose DEFAULTS = new Pose(8, 10, 8, 60, 2, 8, 14, 8, 8);

    /**
     * Single instance shared by the reload steps and by current().
     */
    public static final DeviceModelPoses INSTANCE = new DeviceModelPoses();

    private static final class_2960 FILE = class_2960.method_60655(MusicDiscMaker.MOD_ID, "device_model_poses.json");

    /** Pivots and shifts in sixteenths of a block, angles in degrees. */
    public record Pose(float boomboxPivotX, float boomboxPivotY, float boomboxPivotZ, float boomboxDownAngle,
                       float speakerDiagonalShift, float speakerWallPivotX, float speakerWallPivotZ,
                       float speakerFloorPivotX, float speakerFloorPivotZ) {}

    /**
     * Volatile because renderers read it while a reload replaces it. Pose is a record, so swapping
     * the reference changes all nine values at once.
     */
    private volatile Pose current = DEFAULTS;

    private DeviceModelPoses() {}

    public static Pose current() {
        return INSTANCE.current;
    }

    @Override
    protected Pose method_18789(class_3300 manager, class_3695 profiler) {
        // An absent resource is not an error: it returns DEFAULTS, undoing any earlier load.
        Optional<class_3298> resource = manager.method_14486(FILE);
        if (resource.isEmpty()) {
            return DEFAULTS;
        }
        try (Reader reader = new InputStreamReader(resource.get().method_14482(), StandardCharsets.UTF_8)) {
            JsonObject json = new Gson().fromJson(reader, JsonObject.class);
            // Every key is required. A missing key makes json.get return null and the call on it
            // throw, and the catch below turns that into keeping the last poses.
            return new Pose(json.get("boomboxPivotX").getAsFloat(), json.get("boomboxPivotY").getAsFloat(),
                    json.get("boomboxPivotZ").getAsFloat(), json.get("boomboxDownAngle").getAsFloat(),
                    json.get("speakerDiagonalShift").getAsFloat(), json.get("speakerWallPivotX").getAsFloat(),
                    json.get("speakerWallPivotZ").getAsFloat(), json.get("speakerFloorPivotX").getAsFloat(),
                    json.get("speakerFloorPivotZ").getAsFloat());
        } catch (IOException | RuntimeException e) {
            MusicDiscMaker.LOGGER.warn("Could not read {}, keeping the last poses", FILE, e);
            // Returns the poses already in force, so the apply step stores them again unchanged.
            return current;
        }
    }

    @Override
    protected void method_18788(Pose prepared, class_3300 manager, class_3695 profiler) {
        // After construction, this is the only place current changes.
        current = prepared;
    }
}
