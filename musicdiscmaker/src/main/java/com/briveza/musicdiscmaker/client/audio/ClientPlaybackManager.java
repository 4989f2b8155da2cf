package com.briveza.musicdiscmaker.client.audio;

import com.briveza.musicdiscmaker.MusicDiscMaker;
import com.briveza.musicdiscmaker.component.CustomTrackData;
import com.briveza.musicdiscmaker.lavaplayer.api.IAudioSource;
import com.briveza.musicdiscmaker.network.ModNetwork;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.function.LongConsumer;
import java.util.function.Supplier;

import javax.sound.sampled.AudioFormat;

import net.fabricmc.fabric.api.client.sound.v1.FabricSoundInstance;
import net.minecraft.class_1101;
import net.minecraft.class_1144;
import net.minecraft.class_2960;
import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_310;
import net.minecraft.class_4234;
import net.minecraft.class_4237;

/**
 * What the client plays, by the key of the device that plays it (a position, an entity id or a
 * boombox id): each track streamed through the game's sound engine where its device is.
 */
public final class ClientPlaybackManager {
    private static final ClientPlaybackManager INSTANCE = new ClientPlaybackManager();
    private static final class_2960 SOUND_ID = class_2960.method_60655(MusicDiscMaker.MOD_ID, "custom_disc");

    private final Map<Object, Stream> playing = new HashMap<>();
    private final Map<Object, List<class_2338>> relays = new HashMap<>();

    private ClientPlaybackManager() {}

    public static ClientPlaybackManager get() {
        return INSTANCE;
    }

    /**
     * Opens the track at {@code offsetMs} off the client thread and plays it where {@code position}
     * says (null ends it), reporting its start lag once to {@code startLag}.
     */
    public void play(Object key, CustomTrackData track, long offsetMs, Supplier<class_243> position, LongConsumer startLag) {
        if (ClientPlaybackHandler.isProtocolMismatch()) {
            return;
        }
        stop(key);
        Stream stream = new Stream(SOUND_ID, track, offsetMs, position, startLag);
        playing.put(key, stream);
        class_310 client = class_310.method_1551();
        CompletableFuture.supplyAsync(() -> track.isLocal()
                        ? MusicDiscMaker.clientLoader().openTrustedFile(ModNetwork.localTrackFile(false,
                                track.url().substring(CustomTrackData.LOCAL_PREFIX.length())), offsetMs)
                        : MusicDiscMaker.clientLoader().open(track.url(), offsetMs))
                .whenComplete((source, error) -> client.execute(() -> {
                    if (playing.get(key) != stream || source == null) {
                        if (source != null) {
                            source.close();
                        } else {
                            playing.remove(key, stream);
                            MusicDiscMaker.LOGGER.warn("Could not play {}: {}", track.url(), error.getMessage());
                        }
                        return;
                    }
                    stream.source = source;
                    client.method_1483().method_4873(stream);
                }));
    }

    /** A vanilla disc played by one of the mod's devices, under the disc's own sound id. */
    public void playVanilla(Object key, class_2960 disc, Supplier<class_243> position) {
        if (ClientPlaybackHandler.isProtocolMismatch()) {
            return;
        }
        stop(key);
        Stream stream = new Stream(disc, null, 0, position, lag -> { });
        playing.put(key, stream);
        class_310.method_1551().method_1483().method_4873(stream);
    }

    /** Plays what plays at {@code source} at each of its speakers too, and stops the speakers no longer listed. */
    public void relay(Object source, List<class_2338> speakers) {
        List<class_2338> old = relays.put(source, speakers);
        if (old != null) {
            old.stream().filter(speaker -> !speakers.contains(speaker)).forEach(this::stop);
        }
        Stream from = playing.get(source);
        if (from == null || from.track == null) {
            return;
        }
        long offsetMs = from.offsetMs + (System.nanoTime() - from.requested) / 1_000_000L;
        speakers.forEach(speaker -> play(speaker, from.track, offsetMs, speaker::method_46558, lag -> { }));
    }

    /** Names the stream of {@code key} by {@code alias} too: a placed boombox by its position, for its speakers. */
    public void alias(Object alias, Object key) {
        Stream stream = playing.get(key);
        if (stream != null) {
            playing.put(alias, stream);
        }
    }

    public void stop(Object key) {
        Stream stream = playing.remove(key);
        if (stream != null) {
            class_310.method_1551().method_1483().method_4870(stream);
            stream.close();
        }
    }

    public void stopAll() {
        List.copyOf(playing.keySet()).forEach(this::stop);
    }

    /** Once a tick: drops the streams that ended and reports each stream's start lag once. */
    public static void mixedAlbumTick() {
        class_1144 sounds = class_310.method_1551().method_1483();
        INSTANCE.playing.values().removeIf(stream -> stream.source != null && !sounds.method_4877(stream));
        INSTANCE.playing.values().forEach(Stream::reportLag);
    }

    /** A streaming sound that reads its own PCM: 48 kHz mono 16-bit little-endian. */
    private static final class Stream extends class_1101 implements FabricSoundInstance, class_4234 {
        private final CustomTrackData track;
        private final long offsetMs;
        private final Supplier<class_243> position;
        private final LongConsumer startLag;
        private final long requested = System.nanoTime();
        private volatile long firstData;
        private boolean lagReported;
        IAudioSource source;

        Stream(class_2960 id, CustomTrackData track, long offsetMs, Supplier<class_243> position, LongConsumer startLag) {
            super(id);
            this.track = track;
            this.offsetMs = offsetMs;
            this.position = position;
            this.startLag = startLag;
            method_16896();
        }

        @Override
        public void method_16896() {
            class_243 pos = position.get();
            if (pos == null) {
                method_24876();
                return;
            }
            field_5439 = pos.field_1352;
            field_5450 = pos.field_1351;
            field_5449 = pos.field_1350;
        }

        @Override
        public CompletableFuture<class_4234> getAudioStream(class_4237 loader, class_2960 id, boolean repeatInstantly) {
            return source == null ? FabricSoundInstance.super.getAudioStream(loader, id, repeatInstantly)
                    : CompletableFuture.completedFuture(this);
        }

        @Override
        public AudioFormat method_19719() {
            return new AudioFormat(48000, 16, 1, true, false);
        }

        /** What the track has ready; silence while it has nothing yet, and empty at its end. */
        @Override
        public ByteBuffer method_19720(int size) {
            byte[] pcm = new byte[size & ~1];
            int read = source.read(pcm, 0, pcm.length);
            if (read < 0) {
                return ByteBuffer.allocate(0);
            }
            if (read > 0 && firstData == 0) {
                firstData = System.nanoTime();
            }
            return ByteBuffer.wrap(pcm, 0, read == 0 ? pcm.length : read);
        }

        void reportLag() {
            if (!lagReported && firstData != 0) {
                lagReported = true;
                startLag.accept((firstData - requested) / 1_000_000L);
            }
        }

        @Override
        public void close() {
            if (source != null) {
                source.close();
            }
        }
    }
}
