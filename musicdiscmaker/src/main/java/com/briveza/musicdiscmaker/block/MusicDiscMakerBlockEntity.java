package com.briveza.musicdiscmaker.block;

import com.briveza.musicdiscmaker.MusicDiscMaker;
import com.briveza.musicdiscmaker.component.CustomTrackData;
import com.briveza.musicdiscmaker.item.CustomMusicDiscItem;
import com.briveza.musicdiscmaker.lavaplayer.api.TrackInfo;
import com.briveza.musicdiscmaker.register.ModBlockEntities;
import com.briveza.musicdiscmaker.register.ModDataComponents;

import java.util.concurrent.CompletableFuture;

import net.minecraft.class_1277;
import net.minecraft.class_1799;
import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_2586;
import net.minecraft.class_2680;
import net.minecraft.class_9334;
import net.minecraft.server.MinecraftServer;

/**
 * The disc maker: a blank disc goes into the input slot, the finished disc comes out of the output
 * slot. A URL being resolved is pending until its result arrives or it is cancelled.
 */
public class MusicDiscMakerBlockEntity extends class_2586 {
    public static final int INPUT = 0;
    public static final int OUTPUT = 1;

    public enum Status { IDLE, RESOLVING, FAILED }

    private final class_1277 inventory = new class_1277(2);
    private String pendingUrl;
    private Status status = Status.IDLE;

    public MusicDiscMakerBlockEntity(class_2338 pos, class_2680 state) {
        super(ModBlockEntities.MUSIC_DISC_MAKER.get(), pos, state);
    }

    public class_1277 inventory() {
        return inventory;
    }

    public String pendingUrl() {
        return pendingUrl;
    }

    public Status status() {
        return status;
    }

    /** Whether a disc can be made now: a blank disc waits and the output slot is free. */
    public boolean canMake() {
        return inventory.method_5438(INPUT).method_7909() instanceof CustomMusicDiscItem
                && inventory.method_5438(OUTPUT).method_7960();
    }

    /**
     * Resolves {@code url} off the server thread; the result is applied back on it, unless the
     * URL stopped being the pending one meanwhile.
     */
    public void resolve(String url) {
        if (url.isBlank() || !canMake()) {
            return;
        }
        pendingUrl = url;
        status = Status.RESOLVING;
        MinecraftServer server = method_10997().method_8503();
        CompletableFuture.supplyAsync(() -> MusicDiscMaker.serverLoader().resolve(url))
                .whenComplete((info, error) -> server.execute(() -> {
                    if (!url.equals(pendingUrl)) {
                        return;
                    }
                    if (info == null) {
                        MusicDiscMaker.LOGGER.info("Could not resolve {}: {}", url, error.getMessage());
                        status = Status.FAILED;
                    } else {
                        finish(toTrack(url, info));
                    }
                }));
    }

    public static CustomTrackData toTrack(String url, TrackInfo info) {
        return new CustomTrackData(url, info.title(), info.author(), info.durationMs());
    }

    /** Writes the track onto the input disc and moves it to the output slot. */
    public void finish(CustomTrackData track) {
        pendingUrl = null;
        status = Status.IDLE;
        if (!canMake()) {
            return;
        }
        class_1799 disc = inventory.method_5434(INPUT, 1);
        disc.method_57379(ModDataComponents.CUSTOM_TRACK.get(), track);
        inventory.method_5447(OUTPUT, disc);
        method_5431();
    }

    public void cancel() {
        pendingUrl = null;
        status = Status.IDLE;
    }

    public void rename(String name) {
        class_1799 disc = inventory.method_5438(OUTPUT);
        if (!disc.method_7960() && !name.isBlank()) {
            disc.method_57379(class_9334.field_49631, class_2561.method_43470(name));
        }
    }
}
