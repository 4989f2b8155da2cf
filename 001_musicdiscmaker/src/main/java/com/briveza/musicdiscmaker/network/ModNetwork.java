package com.briveza.musicdiscmaker.network;

import com.briveza.musicdiscmaker.client.audio.ClientPlaybackHandler;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_1937;
import net.minecraft.class_3218;
import net.minecraft.class_3222;

/**
 * The mod's message handlers, one per receiver, and the helpers that send messages. Server
 * handlers run on the server thread with the sending player; client handlers on the client thread.
 */
public final class ModNetwork {
    /** Raised whenever a message changes shape; a client of another version plays no mod audio. */
    public static final int PROTOCOL_VERSION = 1;

    private ModNetwork() {}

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
    }

    public static void handleRenameDisc(RenameDiscPayload msg, class_3222 player) {
    }

    public static void handleCancelDisc(CancelDiscPayload msg, class_3222 player) {
    }

    public static void handleClientResolvedTrack(ClientResolvedTrackPayload msg, class_3222 player) {
    }

    public static void handleLocalAudio(LocalAudioPayload msg, class_3222 player) {
    }

    public static void handleAudioLag(AudioLagPayload msg, class_3222 player) {
    }

    public static void handleBoomboxAudioLag(BoomboxAudioLagPayload msg, class_3222 player) {
    }

    public static void handleConfigureJukebox(ConfigureJukeboxPayload msg, class_3222 player) {
    }

    public static void handleSeekJukebox(SeekJukeboxPayload msg, class_3222 player) {
    }

    public static void handleNavigateJukebox(NavigateJukeboxPayload msg, class_3222 player) {
    }

    public static void handleShuffleJukebox(ShuffleJukeboxPayload msg, class_3222 player) {
    }

    public static void handleControlBoombox(ControlBoomboxPayload msg, class_3222 player) {
    }

    public static void handleOpenEquippedBoombox(OpenEquippedBoomboxPayload msg, class_3222 player) {
    }

    // ---- Client handlers ----

    public static void handleClientVersion(VersionPayload msg) {
        ClientPlaybackHandler.onServerVersion(msg.protocol());
    }

    public static void handlePlay(PlayDiscPayload msg) {
    }

    public static void handleVanillaPlay(PlayVanillaDiscPayload msg) {
    }

    public static void handleStop(StopDiscPayload msg) {
    }

    public static void handleLocalAudioClient(LocalAudioPayload msg) {
    }

    public static void handleBoomboxPlay(BoomboxPlayPayload msg) {
    }

    public static void handleBoomboxStop(BoomboxStopPayload msg) {
    }

    public static void handleBoomboxState(BoomboxStatePayload msg) {
    }

    public static void handleSpeakerSet(SpeakerSetPayload msg) {
    }

    public static void handleGoldenCartPlay(GoldenCartPlayPayload msg) {
    }

    public static void handleGoldenCartStop(GoldenCartStopPayload msg) {
    }

    public static void handleGoldenCartSync(GoldenCartSyncPayload msg) {
    }
}
