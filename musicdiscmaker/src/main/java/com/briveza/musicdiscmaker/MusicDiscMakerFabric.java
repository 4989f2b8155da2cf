/*
 * Wires the mod into Fabric at startup: onInitialize registers the codecs for each custom payload
 * in the directions it travels, then binds every client-to-server payload to a ModNetwork handler
 * that runs on the server with the sending player. It also hooks join, disconnect, tick,
 * world-unload and server-stop events. State held in ActiveDiscRegistry, SpeakerPlayback,
 * SpeakerNetwork and BoomboxPlayback is dropped per player on disconnect, per level on unload and
 * entirely on stop. BoomboxPlayback advances once at the end of every server tick.
 */
package com.briveza.musicdiscmaker;

import com.briveza.musicdiscmaker.compat.additionaladditions.AlbumProvider;
import com.briveza.musicdiscmaker.compat.sophisticatedcore.SophisticatedCoreCompat;
import com.briveza.musicdiscmaker.event.ActiveDiscRegistry;
import com.briveza.musicdiscmaker.event.BoomboxPlayback;
import com.briveza.musicdiscmaker.event.FabricJukeboxEvents;
import com.briveza.musicdiscmaker.event.SpeakerNetwork;
import com.briveza.musicdiscmaker.event.SpeakerPlayback;
import com.briveza.musicdiscmaker.network.FabricProtocolHandshake;
import com.briveza.musicdiscmaker.network.ModNetwork;
import com.briveza.musicdiscmaker.network.ModPayloadTypes;
import com.briveza.musicdiscmaker.register.ModRegistries;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerWorldEvents;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.fabricmc.loader.api.FabricLoader;

/**
 * Fabric entry point. Registers payloads, server-side receivers and lifecycle hooks.
 */
public class MusicDiscMakerFabric implements ModInitializer {

    /**
     * Called once by the Fabric loader; the order is registries, payload types, compat payload,
     * receivers, optional compat, jukebox events, then connection and lifecycle listeners.
     */
    @Override
    public void onInitialize() {
        // Runs before any payload or event registration, so the mod's registries are set up before
        // anything below refers to them.
        ModRegistries.init();

        // ---- Payload type registration ----
        // C2S payloads the server receives from clients.
        PayloadTypeRegistry.playC2S().register(ModPayloadTypes.LocalAudio.TYPE, ModPayloadTypes.LocalAudio.STREAM_CODEC);
        // Each C2S type registered in this block has exactly one matching receiver further down;
        // adding a new client packet needs both a line here and a receiver.
        PayloadTypeRegistry.playC2S().register(ModPayloadTypes.ResolveUrl.TYPE, ModPayloadTypes.ResolveUrl.STREAM_CODEC);
        PayloadTypeRegistry.playC2S().register(ModPayloadTypes.RenameDisc.TYPE, ModPayloadTypes.RenameDisc.STREAM_CODEC);
        PayloadTypeRegistry.playC2S().register(ModPayloadTypes.CancelDisc.TYPE, ModPayloadTypes.CancelDisc.STREAM_CODEC);
        PayloadTypeRegistry.playC2S().register(ModPayloadTypes.ClientResolvedTrack.TYPE, ModPayloadTypes.ClientResolvedTrack.STREAM_CODEC);
        // Jukebox lag reports and boombox lag reports use separate payload types and reach
        // separate ModNetwork handlers.
        PayloadTypeRegistry.playC2S().register(ModPayloadTypes.AudioLag.TYPE, ModPayloadTypes.AudioLag.STREAM_CODEC);
        PayloadTypeRegistry.playC2S().register(ModPayloadTypes.BoomboxAudioLag.TYPE, ModPayloadTypes.BoomboxAudioLag.STREAM_CODEC);
        PayloadTypeRegistry.playC2S().register(ModPayloadTypes.ConfigureJukebox.TYPE, ModPayloadTypes.ConfigureJukebox.STREAM_CODEC);
        PayloadTypeRegistry.playC2S().register(ModPayloadTypes.SeekJukebox.TYPE, ModPayloadTypes.SeekJukebox.STREAM_CODEC);
        PayloadTypeRegistry.playC2S().register(ModPayloadTypes.NavigateJukebox.TYPE, ModPayloadTypes.NavigateJukebox.STREAM_CODEC);
        PayloadTypeRegistry.playC2S().register(ModPayloadTypes.ShuffleJukebox.TYPE, ModPayloadTypes.ShuffleJukebox.STREAM_CODEC);
        PayloadTypeRegistry.playC2S().register(ModPayloadTypes.ControlBoombox.TYPE, ModPayloadTypes.ControlBoombox.STREAM_CODEC);
        PayloadTypeRegistry.playC2S().register(ModPayloadTypes.OpenEquippedBoombox.TYPE, ModPayloadTypes.OpenEquippedBoombox.STREAM_CODEC);
        // S2C payloads the server sends to clients (must be registered before a packet is sent).
        PayloadTypeRegistry.playS2C().register(ModPayloadTypes.LocalAudio.TYPE, ModPayloadTypes.LocalAudio.STREAM_CODEC);
        // LocalAudio is the only type registered in both directions, since it also appears in the
        // C2S list and has a server receiver below. The remaining S2C types get no receiver here
        // because the server only sends them.
        PayloadTypeRegistry.playS2C().register(ModPayloadTypes.Play.TYPE, ModPayloadTypes.Play.STREAM_CODEC);
        PayloadTypeRegistry.playS2C().register(ModPayloadTypes.PlayVanilla.TYPE, ModPayloadTypes.PlayVanilla.STREAM_CODEC);
        PayloadTypeRegistry.playS2C().register(ModPayloadTypes.Stop.TYPE, ModPayloadTypes.Stop.STREAM_CODEC);
        PayloadTypeRegistry.playS2C().register(ModPayloadTypes.Version.TYPE, ModPayloadTypes.Version.STREAM_CODEC);
        PayloadTypeRegistry.playS2C().register(ModPayloadTypes.BoomboxPlay.TYPE, ModPayloadTypes.BoomboxPlay.STREAM_CODEC);
        PayloadTypeRegistry.playS2C().register(ModPayloadTypes.BoomboxStop.TYPE, ModPayloadTypes.BoomboxStop.STREAM_CODEC);
        PayloadTypeRegistry.playS2C().register(ModPayloadTypes.BoomboxState.TYPE, ModPayloadTypes.BoomboxState.STREAM_CODEC);
        PayloadTypeRegistry.playS2C().register(ModPayloadTypes.SpeakerSet.TYPE, ModPayloadTypes.SpeakerSet.STREAM_CODEC);
        // The three GoldenCart types are registered for sending only; this class never sends them
        // itself.
        PayloadTypeRegistry.playS2C().register(ModPayloadTypes.GoldenCartPlay.TYPE, ModPayloadTypes.GoldenCartPlay.STREAM_CODEC);
        PayloadTypeRegistry.playS2C().register(ModPayloadTypes.GoldenCartStop.TYPE, ModPayloadTypes.GoldenCartStop.STREAM_CODEC);
        PayloadTypeRegistry.playS2C().register(ModPayloadTypes.GoldenCartSync.TYPE, ModPayloadTypes.GoldenCartSync.STREAM_CODEC);

        // Sophisticated Core integration payload.
        SophisticatedCoreCompat.registerPayload();

        // ---- Play receivers (server-side) ----
        ServerPlayNetworking.registerGlobalReceiver(ModPayloadTypes.ResolveUrl.TYPE, (p, ctx) ->
                ctx.server().execute(() -> ModNetwork.handleResolveUrl(p.inner(), ctx.player())));
        // Every receiver follows the same shape: unwrap the payload with inner(), then queue the
        // ModNetwork call via ctx.server().execute so it runs as a server task, with ctx.player()
        // identifying the sender.
        ServerPlayNetworking.registerGlobalReceiver(ModPayloadTypes.RenameDisc.TYPE, (p, ctx) ->
                ctx.server().execute(() -> ModNetwork.handleRenameDisc(p.inner(), ctx.player())));
        ServerPlayNetworking.registerGlobalReceiver(ModPayloadTypes.CancelDisc.TYPE, (p, ctx) ->
                ctx.server().execute(() -> ModNetwork.handleCancelDisc(p.inner(), ctx.player())));
        ServerPlayNetworking.registerGlobalReceiver(ModPayloadTypes.ClientResolvedTrack.TYPE, (p, ctx) ->
                ctx.server().execute(() -> ModNetwork.handleClientResolvedTrack(p.inner(), ctx.player())));
        ServerPlayNetworking.registerGlobalReceiver(ModPayloadTypes.AudioLag.TYPE, (p, ctx) ->
                ctx.server().execute(() -> ModNetwork.handleAudioLag(p.inner(), ctx.player())));
        ServerPlayNetworking.registerGlobalReceiver(ModPayloadTypes.BoomboxAudioLag.TYPE, (p, ctx) ->
                ctx.server().execute(() -> ModNetwork.handleBoomboxAudioLag(p.inner(), ctx.player())));
        ServerPlayNetworking.registerGlobalReceiver(ModPayloadTypes.ConfigureJukebox.TYPE, (p, ctx) ->
                ctx.server().execute(() -> ModNetwork.handleConfigureJukebox(p.inner(), ctx.player())));
        // Same pattern as the others, though the lambda parameter is named msg here.
        ServerPlayNetworking.registerGlobalReceiver(ModPayloadTypes.LocalAudio.TYPE, (msg, ctx) ->
                ctx.server().execute(() -> ModNetwork.handleLocalAudio(msg.inner(), ctx.player())));
        ServerPlayNetworking.registerGlobalReceiver(ModPayloadTypes.SeekJukebox.TYPE, (p, ctx) ->
                ctx.server().execute(() -> ModNetwork.handleSeekJukebox(p.inner(), ctx.player())));
        ServerPlayNetworking.registerGlobalReceiver(ModPayloadTypes.NavigateJukebox.TYPE, (p, ctx) ->
                ctx.server().execute(() -> ModNetwork.handleNavigateJukebox(p.inner(), ctx.player())));
        ServerPlayNetworking.registerGlobalReceiver(ModPayloadTypes.ShuffleJukebox.TYPE, (p, ctx) ->
                ctx.server().execute(() -> ModNetwork.handleShuffleJukebox(p.inner(), ctx.player())));
        ServerPlayNetworking.registerGlobalReceiver(ModPayloadTypes.ControlBoombox.TYPE, (p, ctx) ->
                ctx.server().execute(() -> ModNetwork.handleControlBoombox(p.inner(), ctx.player())));
        ServerPlayNetworking.registerGlobalReceiver(ModPayloadTypes.OpenEquippedBoombox.TYPE, (p, ctx) ->
                ctx.server().execute(() -> ModNetwork.handleOpenEquippedBoombox(p.inner(), ctx.player())));

        // The album hook is installed only when the additionaladditions mod is loaded, so
        // AlbumProvider.install is never called without it.
        if (FabricLoader.getInstance().isModLoaded("additionaladditions")) {
            AlbumProvider.install();
        }
        // Registered after the optional album hook and before the connection listeners.
        FabricJukeboxEvents.register();

        // Send the network-version handshake to every player as they join.
        ServerPlayConnectionEvents.JOIN.register((handler, sender, server) ->
                FabricProtocolHandshake.sendTo(handler.method_32311()));
        // On disconnect, the player's entry is removed from ActiveDiscRegistry, keyed by
        // method_5667 of the handler's method_32311 result, the same object the join hook passes
        // to the handshake.
        ServerPlayConnectionEvents.DISCONNECT.register((handler, server) ->
                ActiveDiscRegistry.forget(handler.method_32311().method_5667()));

        // Stop playback and clear tracking when the server stops.
        ServerLifecycleEvents.SERVER_STOPPING.register(server -> {
            // The no-argument clear empties tracking for every level at once, unlike the per-level
            // overload used on unload.
            ActiveDiscRegistry.clear();
            // SpeakerPlayback and SpeakerNetwork are cleared with the server passed in, so their
            // cleanup can reach server state while it still exists during stopping.
            SpeakerPlayback.clear(server);
            SpeakerNetwork.clear(server);
        });
        // Boombox tick, once at the end of every server tick.
        ServerTickEvents.END_SERVER_TICK.register(BoomboxPlayback::tick);
        // A second, separate SERVER_STOPPING listener. It is registered after the first one, so
        // both run on stop, and the boombox state is cleared alongside the disc and speaker
        // tracking.
        ServerLifecycleEvents.SERVER_STOPPING.register(server -> BoomboxPlayback.clear());
        // Drop a single level's tracking on unload instead of the global clear, so other
        // still-loaded levels keep their discs.
        ServerWorldEvents.UNLOAD.register((server, level) ->
                ActiveDiscRegistry.clear(level.method_27983()));

        // Logged only after every registration above has completed without throwing.
        MusicDiscMaker.LOGGER.info("Music Disc Maker (Fabric) initialized");
    }
}
