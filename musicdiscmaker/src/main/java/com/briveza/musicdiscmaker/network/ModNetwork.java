package com.briveza.musicdiscmaker.network;

import com.briveza.musicdiscmaker.MusicDiscMaker;
import com.briveza.musicdiscmaker.block.MusicDiscMakerBlockEntity;
import com.briveza.musicdiscmaker.client.audio.BoomboxClientPlayback;
import com.briveza.musicdiscmaker.client.audio.ClientPlaybackHandler;
import com.briveza.musicdiscmaker.client.audio.ClientPlaybackManager;
import com.briveza.musicdiscmaker.component.CustomTrackData;
import com.briveza.musicdiscmaker.event.ActiveDiscRegistry;
import com.briveza.musicdiscmaker.event.AlbumPlayback;
import com.briveza.musicdiscmaker.event.BoomboxPlayback;
import com.briveza.musicdiscmaker.item.BoomboxItem;
import com.briveza.musicdiscmaker.lavaplayer.MusicLoaderImpl;
import com.briveza.musicdiscmaker.lavaplayer.api.ResolveException;
import com.briveza.musicdiscmaker.lavaplayer.api.TrackInfo;
import com.briveza.musicdiscmaker.menu.BoomboxMenu;
import com.briveza.musicdiscmaker.menu.BoomboxSource;
import com.briveza.musicdiscmaker.menu.GoldenJukeboxMenu;
import com.briveza.musicdiscmaker.menu.MusicDiscMakerMenu;
import com.briveza.musicdiscmaker.platform.Services;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.Map;
import java.util.Objects;
import java.util.function.BiConsumer;
import java.util.function.Consumer;
import java.util.function.Supplier;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1297;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_3218;
import net.minecraft.class_310;
import net.minecraft.class_3222;

/**
 * The mod's message handlers, one per receiver, and the helpers that send messages. Server
 * handlers run on the server thread with the sending player; client handlers on the client thread.
 */
public final class ModNetwork {
    /** Raised whenever a message changes shape; a client of another version plays no mod audio. */
    public static final int PROTOCOL_VERSION = 1;

    /** Bytes of audio per LocalAudio message. */
    static final int CHUNK_BYTES = 256 * 1024;

    /** The chunks of each transfer in progress (a player's upload, or the client's download). */
    private static final Map<Object, byte[][]> TRANSFERS = new HashMap<>();

    /** The track each golden jukebox minecart plays on this client, for its syncs. */
    private static final Map<Integer, CustomTrackData> CART_TRACKS = new HashMap<>();

    private ModNetwork() {}

    /** Where a side keeps local tracks by their hash: the server's uploads, or the client's copies. */
    public static Path localTrackFile(boolean server, String sha256) {
        return FabricLoader.getInstance().getGameDir()
                .resolve(MusicDiscMaker.MOD_ID).resolve(server ? "uploads" : "cache").resolve(sha256 + ".mka");
    }

    public static String sha256(byte[] data) {
        try {
            return HexFormat.of().formatHex(MessageDigest.getInstance("SHA-256").digest(data));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Sends a local track's file in LocalAudio chunks. */
    public static void sendLocalAudio(class_2338 pos, String sha256, String name, byte[] data, Consumer<ModPayload> send) {
        int count = Math.max(1, (data.length + CHUNK_BYTES - 1) / CHUNK_BYTES);
        for (int i = 0; i < count; i++) {
            byte[] chunk = Arrays.copyOfRange(data, i * CHUNK_BYTES, Math.min(data.length, (i + 1) * CHUNK_BYTES));
            send.accept(new LocalAudioPayload(pos, sha256, name, i, count, chunk));
        }
    }

    /**
     * Adds a chunk to its transfer; once every chunk is in, within the normalizer's byte limit,
     * returns the file if it hashes to its id. A transfer past the limit is dropped.
     */
    private static byte[] collect(Object transfer, LocalAudioPayload msg) {
        if (msg.index() < 0 || msg.index() >= msg.count()) {
            return null;
        }
        byte[][] chunks = TRANSFERS.get(transfer);
        if (chunks == null || chunks.length != msg.count()) {
            chunks = new byte[msg.count()][];
            TRANSFERS.put(transfer, chunks);
        }
        chunks[msg.index()] = msg.data();
        if (Arrays.stream(chunks).filter(Objects::nonNull).mapToLong(c -> c.length).sum() > MusicLoaderImpl.MAX_NORMALIZED_BYTES) {
            TRANSFERS.remove(transfer);
            return null;
        }
        if (Arrays.stream(chunks).anyMatch(Objects::isNull)) {
            return null;
        }
        TRANSFERS.remove(transfer);
        ByteArrayOutputStream file = new ByteArrayOutputStream();
        Arrays.stream(chunks).forEach(file::writeBytes);
        byte[] data = file.toByteArray();
        return sha256(data).equals(msg.id()) ? data : null;
    }

    /** The maker at {@code pos} when it is what the player's open menu shows, else null. */
    private static MusicDiscMakerBlockEntity openMaker(class_3222 player, class_2338 pos) {
        return player.field_7512 instanceof MusicDiscMakerMenu menu && menu.maker().method_11016().equals(pos)
                ? menu.maker() : null;
    }

    public static void sendToServer(ModPayload msg) {
        ClientPlayNetworking.send(ModPayloadTypes.wrap(msg));
    }

    public static void sendToPlayer(class_3222 player, ModPayload msg) {
        ServerPlayNetworking.send(player, ModPayloadTypes.wrap(msg));
    }

    public static void sendToLevel(class_1937 level, ModPayload msg) {
        if (level instanceof class_3218 serverLevel) {
            serverLevel.method_18456().forEach(player -> sendToPlayer(player, msg));
        }
    }

    // ---- Server handlers ----

    public static void handleResolveUrl(ResolveUrlPayload msg, class_3222 player) {
        MusicDiscMakerBlockEntity maker = openMaker(player, msg.pos());
        if (maker != null) {
            maker.resolve(msg.url().trim());
        }
    }

    public static void handleRenameDisc(RenameDiscPayload msg, class_3222 player) {
        MusicDiscMakerBlockEntity maker = openMaker(player, msg.pos());
        if (maker != null) {
            maker.rename(msg.name());
        }
    }

    public static void handleCancelDisc(CancelDiscPayload msg, class_3222 player) {
        MusicDiscMakerBlockEntity maker = openMaker(player, msg.pos());
        if (maker != null) {
            maker.cancel();
        }
    }

    /** A track the client resolved after the server failed; only for the maker's pending URL. */
    public static void handleClientResolvedTrack(ClientResolvedTrackPayload msg, class_3222 player) {
        MusicDiscMakerBlockEntity maker = openMaker(player, msg.pos());
        if (maker != null && msg.track().url().equals(maker.pendingUrl())) {
            maker.finish(msg.track());
        }
    }

    /**
     * A chunk of a local file the player uploads. Once every chunk is in, within the normalizer's
     * byte limit, the file must hash to its id and read as a trusted audio file to become a disc.
     */
    public static void handleLocalAudio(LocalAudioPayload msg, class_3222 player) {
        MusicDiscMakerBlockEntity maker = openMaker(player, msg.pos());
        if (maker == null) {
            return;
        }
        byte[] data = collect(player.method_5667(), msg);
        if (data == null) {
            return;
        }
        Path stored = localTrackFile(true, msg.id());
        try {
            Files.createDirectories(stored.getParent());
            Files.write(stored, data);
            TrackInfo info = MusicDiscMaker.serverLoader().resolveTrustedFile(stored);
            ActiveDiscRegistry.markDelivered(player.method_5667(), msg.id());
            maker.finish(new CustomTrackData(CustomTrackData.LOCAL_PREFIX + msg.id(), msg.name(), "", info.durationMs()));
        } catch (IOException | ResolveException e) {
            stored.toFile().delete();
            MusicDiscMaker.LOGGER.warn("Refused an upload from {}: {}", player.method_5477().getString(), e.getMessage());
        }
    }

    public static void handleAudioLag(AudioLagPayload msg, class_3222 player) {
        ActiveDiscRegistry.reportLag(player.method_5667(), msg.lagMs());
    }

    public static void handleBoomboxAudioLag(BoomboxAudioLagPayload msg, class_3222 player) {
        BoomboxPlayback.reportLag(player.method_5667(), msg.lagMs());
    }

    /** Applies a golden jukebox control to the sender's open golden jukebox menu, if that is what is open. */
    private static void controlJukebox(class_3222 player, BiConsumer<AlbumPlayback, Long> change) {
        if (player.field_7512 instanceof GoldenJukeboxMenu menu) {
            long now = player.method_5682().method_3780();
            menu.control(playback -> change.accept(playback, now));
        }
    }

    public static void handleConfigureJukebox(ConfigureJukeboxPayload msg, class_3222 player) {
        controlJukebox(player, (playback, now) -> playback.setLoop(msg.loop()));
    }

    public static void handleSeekJukebox(SeekJukeboxPayload msg, class_3222 player) {
        controlJukebox(player, (playback, now) -> playback.seek(msg.positionMs(), now));
    }

    public static void handleNavigateJukebox(NavigateJukeboxPayload msg, class_3222 player) {
        controlJukebox(player, (playback, now) -> playback.step(msg.step(), now));
    }

    public static void handleShuffleJukebox(ShuffleJukeboxPayload msg, class_3222 player) {
        controlJukebox(player, (playback, now) -> playback.setShuffle(msg.shuffle()));
    }

    public static void handleControlBoombox(ControlBoomboxPayload msg, class_3222 player) {
        if (player.field_7512 instanceof BoomboxMenu menu) {
            BoomboxPlayback.control(player, menu.source(), msg.action());
        }
    }

    /** Opens the boombox in the player's hand, or else the first one in the hotbar. */
    public static void handleOpenEquippedBoombox(OpenEquippedBoomboxPayload msg, class_3222 player) {
        int selected = player.method_31548().field_7545;
        for (int slot : new int[] {selected, 0, 1, 2, 3, 4, 5, 6, 7, 8}) {
            if (player.method_31548().method_5438(slot).method_7909() instanceof BoomboxItem) {
                Services.MENU.openBoomboxMenu(player, BoomboxSource.held(slot));
                return;
            }
        }
    }

    // ---- Client handlers ----

    public static void handleClientVersion(VersionPayload msg) {
        ClientPlaybackHandler.onServerVersion(msg.protocol());
    }

    public static void handlePlay(PlayDiscPayload msg) {
        ClientPlaybackManager.get().play(msg.pos(), msg.track(), msg.offsetMs(), msg.pos()::method_46558,
                lag -> sendToServer(new AudioLagPayload(msg.pos(), lag)));
    }

    public static void handleVanillaPlay(PlayVanillaDiscPayload msg) {
        ClientPlaybackManager.get().playVanilla(msg.entityId() < 0 ? msg.pos() : msg.entityId(), msg.disc(),
                msg.entityId() < 0 ? msg.pos()::method_46558 : following(msg.entityId()));
    }

    /** Where the entity is on this client, until it is gone. */
    public static Supplier<class_243> following(int entityId) {
        return () -> {
            class_1297 entity = class_310.method_1551().field_1687.method_8469(entityId);
            return entity == null || entity.method_31481() ? null : entity.method_19538();
        };
    }

    public static void handleStop(StopDiscPayload msg) {
        ClientPlaybackManager.get().stop(msg.pos());
    }

    /** A local track's file, sent ahead of its PlayDisc to a client that lacked it. */
    public static void handleLocalAudioClient(LocalAudioPayload msg) {
        byte[] data = collect("client", msg);
        if (data == null) {
            return;
        }
        try {
            Path file = localTrackFile(false, msg.id());
            Files.createDirectories(file.getParent());
            Files.write(file, data);
        } catch (IOException e) {
            MusicDiscMaker.LOGGER.warn("Could not keep local track {}", msg.id(), e);
        }
    }

    /** A boombox's track, where it stands or following whoever carries it. */
    public static void handleBoomboxPlay(BoomboxPlayPayload msg) {
        ClientPlaybackManager.get().play(msg.boombox(), msg.track(), msg.offsetMs(), msg.holderId() < 0 ? msg.pos()::method_46558 : following(msg.holderId()), lag -> sendToServer(new BoomboxAudioLagPayload(msg.boombox(), lag)));
        if (msg.holderId() < 0) {
            ClientPlaybackManager.get().alias(msg.pos(), msg.boombox());
        }
    }

    public static void handleBoomboxStop(BoomboxStopPayload msg) {
        ClientPlaybackManager.get().stop(msg.boombox());
    }

    public static void handleBoomboxState(BoomboxStatePayload msg) {
        BoomboxClientPlayback.setPlaying(msg.boombox(), msg.playing());
    }

    public static void handleSpeakerSet(SpeakerSetPayload msg) {
        ClientPlaybackManager.get().relay(msg.source(), msg.speakers());
    }

    public static void handleGoldenCartPlay(GoldenCartPlayPayload msg) {
        CART_TRACKS.put(msg.entityId(), msg.track());
        ClientPlaybackManager.get().play(msg.entityId(), msg.track(), msg.offsetMs(), following(msg.entityId()), lag -> { });
    }

    public static void handleGoldenCartStop(GoldenCartStopPayload msg) {
        CART_TRACKS.remove(msg.entityId());
        ClientPlaybackManager.get().stop(msg.entityId());
    }

    /** The cart's track again from where a seek put it. */
    public static void handleGoldenCartSync(GoldenCartSyncPayload msg) {
        CustomTrackData track = CART_TRACKS.get(msg.entityId());
        if (track != null) {
            handleGoldenCartPlay(new GoldenCartPlayPayload(msg.entityId(), track, msg.offsetMs()));
        }
    }
}
