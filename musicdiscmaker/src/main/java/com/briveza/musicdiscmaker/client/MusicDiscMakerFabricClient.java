/*
 * Sets up the client side of the mod once, when the client mod initializes, and nothing here plays
 * audio or draws anything right away: every step registers a callback or factory that the game or
 * Fabric calls later. Extra device part models are added at model loading, and a provider
 * installed into DevicePartModels looks them up from the live model manager each time it is asked.
 * Resource reloads rebuild DeviceModelPoses, and menus, renderers, tooltips, item properties, item
 * colors and payload receivers are all hooked up. Client state held by the playback classes is
 * cleared on disconnect, and the mixed album playback is advanced at the end of each client tick.
 */
package com.briveza.musicdiscmaker.client;

import com.briveza.musicdiscmaker.client.audio.BoomboxClientPlayback;
import com.briveza.musicdiscmaker.client.audio.ClientPlaybackHandler;
import com.briveza.musicdiscmaker.client.audio.ClientPlaybackManager;
import com.briveza.musicdiscmaker.client.jacket.JacketClientTooltip;
import com.briveza.musicdiscmaker.client.jacket.JacketTooltip;
import com.briveza.musicdiscmaker.client.render.BoomboxBlockRenderer;
import com.briveza.musicdiscmaker.client.render.DeviceModelPoses;
import com.briveza.musicdiscmaker.client.render.DevicePartModels;
import com.briveza.musicdiscmaker.client.render.DiscPedestalRenderer;
import com.briveza.musicdiscmaker.client.render.GoldenJukeboxMinecartRenderer;
import com.briveza.musicdiscmaker.client.render.SpeakerBlockRenderer;
import com.briveza.musicdiscmaker.client.render.SpeakerLinkOutlineRenderer;
import com.briveza.musicdiscmaker.compat.sophisticatedcore.SophisticatedCoreCompat;
import com.briveza.musicdiscmaker.component.CustomTrackData;
import com.briveza.musicdiscmaker.component.TrackKey;
import com.briveza.musicdiscmaker.item.CustomMusicDiscItem;
import com.briveza.musicdiscmaker.menu.AlbumMenu;
import com.briveza.musicdiscmaker.menu.BoomboxMenu;
import com.briveza.musicdiscmaker.menu.DiscDyeingTableMenu;
import com.briveza.musicdiscmaker.menu.GoldenJukeboxMenu;
import com.briveza.musicdiscmaker.menu.MusicDiscMakerMenu;
import com.briveza.musicdiscmaker.menu.SpeakerMenu;
import com.briveza.musicdiscmaker.network.ModNetwork;
import com.briveza.musicdiscmaker.network.ModPayloadTypes;
import com.briveza.musicdiscmaker.register.ModBlockEntities;
import com.briveza.musicdiscmaker.register.ModDataComponents;
import com.briveza.musicdiscmaker.register.ModEntities;
import com.briveza.musicdiscmaker.register.ModItems;
import com.briveza.musicdiscmaker.register.ModMenus;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Executor;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.model.loading.v1.FabricBakedModelManager;
import net.fabricmc.fabric.api.client.model.loading.v1.ModelLoadingPlugin;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.client.rendering.v1.BlockEntityRendererRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.ColorProviderRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.EntityRendererRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.TooltipComponentCallback;
import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderEvents;
import net.fabricmc.fabric.api.resource.IdentifiableResourceReloadListener;
import net.fabricmc.fabric.api.resource.ResourceManagerHelper;
import net.minecraft.class_1087;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3264;
import net.minecraft.class_3300;
import net.minecraft.class_3302;
import net.minecraft.class_3695;
import net.minecraft.class_3929;
import net.minecraft.class_4587;
import net.minecraft.class_5272;

/**
 * Entry point for the client; all registration happens in onInitializeClient and the class keeps
 * no fields of its own.
 */
public class MusicDiscMakerFabricClient implements ClientModInitializer {

    /**
     * Builds the model key for a device part from the fixed "music_disc_maker" string and the
     * part's path. The same key is used both when models are added and when they are looked up, so
     * any change here must keep both sides in step or every lookup will miss.
     */
    private static class_2960 partLocation(DevicePartModels.Part part) {
        return class_2960.method_60655("music_disc_maker", part.path());
    }

    /**
     * Builds keys under the same "music_disc_maker" string for the item property names registered
     * below ("variant", "playing", "dyed"), which item model files refer to by these names.
     */
    private static class_2960 id(String path) {
        return class_2960.method_60655("music_disc_maker", path);
    }

    /**
     * Registration order matters in only a few places: the model plugin must add the part models
     * before the provider can ever find them, and the provider only returns real models once a
     * model load has finished.
     */
    @Override
    public void onInitializeClient() {
        // Add the device body part models to the model manager so they can be looked up later
        // (see DevicePartModels).
        ModelLoadingPlugin.register(context -> {
            // Every Part value is added, so a provider lookup for any part has a loaded model
            // behind it unless the model file itself fails to load.
            for (DevicePartModels.Part part : DevicePartModels.Part.values()) {
                context.addModels(partLocation(part));
            }
        });
        // The provider is a lambda that runs on each request, not a cached table, so after a
        // resource reload it returns the newly loaded models without any extra invalidation.
        // Callers must be ready for null.
        DevicePartModels.installProvider(part -> {
            // The cast is needed because looking up a model by this key is a Fabric extension of
            // the manager. The manager is fetched again from the client each time rather than
            // stored.
            class_1087 model = ((FabricBakedModelManager) class_310.method_1551().method_1554())
                    .getModel(partLocation(part));
            // Treat a missing model as absent.
            return model == class_310.method_1551().method_1554().method_4744() ? null : model;
        });

        // Re-parse the device model poses whenever client resources reload.
        ResourceManagerHelper.get(class_3264.field_14188).registerReloadListener(
                new IdentifiableResourceReloadListener() {
                    // This id names the listener to Fabric's resource manager helper and should
                    // stay unique among reload listeners.
                    @Override
                    public class_2960 getFabricId() {
                        // Stable id for the poses listener; changing it only affects how Fabric
                        // identifies this listener.
                        return class_2960.method_60655("music_disc_maker", "device_model_poses");
                    }

                    @Override
                    public CompletableFuture<Void> method_25931(class_3302.class_4045 barrier,
                                                                class_3300 manager,
                                                                class_3695 prepareProfiler,
                                                                class_3695 applyProfiler,
                                                                Executor background,
                                                                Executor game) {
                        // Passes all six arguments through unchanged, so the shared
                        // DeviceModelPoses instance runs its own load and apply stages with the
                        // given barrier and executors. This wrapper only adds the Fabric id.
                        return DeviceModelPoses.INSTANCE.method_25931(barrier, manager, prepareProfiler, applyProfiler, background, game);
                    }
                });

        // Register menu screens.
        class_3929.method_17542(ModMenus.MUSIC_DISC_MAKER.get(), (menu, playerInventory, title) ->
                new MusicDiscMakerScreen(menu, playerInventory, title));
        // The block menu and the minecart menu (next registration) are distinct menu types but
        // share GoldenJukeboxScreen, so that screen must work with both.
        class_3929.method_17542(ModMenus.GOLDEN_JUKEBOX.get(), (menu, playerInventory, title) ->
                new GoldenJukeboxScreen(menu, playerInventory, title));
        // Same screen as the block jukebox; only the menu type differs.
        class_3929.method_17542(ModMenus.GOLDEN_JUKEBOX_CART.get(), (menu, playerInventory, title) ->
                new GoldenJukeboxScreen(menu, playerInventory, title));
        // Dyeing table screen; the disc tint used for its items comes from DiscDyeTint, registered
        // further down.
        class_3929.method_17542(ModMenus.DISC_DYEING_TABLE.get(), (menu, playerInventory, title) ->
                new DiscDyeingTableScreen(menu, playerInventory, title));
        class_3929.method_17542(ModMenus.BOOMBOX.get(), (menu, playerInventory, title) ->
                new BoomboxScreen(menu, playerInventory, title));
        // The plain and golden album menus (next registration) both open AlbumScreen, and both
        // album items also share one color provider below.
        class_3929.method_17542(ModMenus.ALBUM.get(), (menu, playerInventory, title) ->
                new AlbumScreen(menu, playerInventory, title));
        // Golden album reuses AlbumScreen with its own menu type.
        class_3929.method_17542(ModMenus.GOLDEN_ALBUM.get(), (menu, playerInventory, title) ->
                new AlbumScreen(menu, playerInventory, title));
        class_3929.method_17542(ModMenus.SPEAKER.get(), (menu, playerInventory, title) ->
                new SpeakerScreen(menu, playerInventory, title));

        // Register block-entity renderers.
        BlockEntityRendererRegistry.register(ModBlockEntities.BOOMBOX.get(), BoomboxBlockRenderer::new);
        // Constructor references act as the renderer factories, so each renderer class must have a
        // constructor taking the context Fabric passes in.
        BlockEntityRendererRegistry.register(ModBlockEntities.DISC_PEDESTAL.get(), DiscPedestalRenderer::new);
        // Speaker renderer; link outlines for speakers are drawn separately by the world render
        // hook below.
        BlockEntityRendererRegistry.register(ModBlockEntities.SPEAKER.get(), SpeakerBlockRenderer::new);

        // Register entity renderers
        EntityRendererRegistry.register(ModEntities.GOLDEN_JUKEBOX_MINECART.get(), GoldenJukeboxMinecartRenderer::new);

        // Speaker link-mode outline, drawn after translucent geometry.
        WorldRenderEvents.AFTER_TRANSLUCENT.register(context ->
                SpeakerLinkOutlineRenderer.renderLegacy(new class_4587()));

        // Jacket tooltip image renderer.
        TooltipComponentCallback.EVENT.register(data ->
                data instanceof JacketTooltip jt ? new JacketClientTooltip(jt) : null);

        // Models/properties
        class_5272.method_27879(
                ModItems.CUSTOM_MUSIC_DISC.get(),
                id("variant"),
                (stack, level, entity, seed) -> {
                    // The track component is read straight from the stack, and whatever comes
                    // back, null included, is handed to TrackKey.variantIndex unchanged.
                    CustomTrackData track = stack.method_57824(ModDataComponents.CUSTOM_TRACK.get());
                    // Spreads twelve variant indices over 0 to 1 and adds 0.5 to centre each one
                    // in its slot, so no value sits exactly on a multiple of 1/12. For example,
                    // index 0 gives 0.5/12 ≈ 0.042, index 5 gives 5.5/12 ≈ 0.458 and index 11
                    // gives 11.5/12 ≈ 0.958.
                    return (TrackKey.variantIndex(track) + 0.5f) / 12.0f;
                }
        );
        // Boombox on/off toggle.
        class_5272.method_27879(
                ModItems.BOOMBOX.get(),
                id("playing"),
                (stack, level, entity, seed) -> BoomboxClientPlayback.isPlaying(stack) ? 1.0f : 0.0f
        );
        // Dyed disc variant.
        class_5272.method_27879(
                ModItems.CUSTOM_MUSIC_DISC.get(),
                id("dyed"),
                (stack, level, entity, seed) -> CustomMusicDiscItem.isDyed(stack) ? 1.0f : 0.0f
        );

        // Register item colors
        ColorProviderRegistry.ITEM.register(DiscDyeTint::color, ModItems.CUSTOM_MUSIC_DISC.get());
        // One tint function serves both the album and the golden album items.
        ColorProviderRegistry.ITEM.register(AlbumDyeTint::color,
                ModItems.ALBUM.get(), ModItems.GOLDEN_ALBUM.get());

        // Register client payload handlers
        ClientPlayNetworking.registerGlobalReceiver(ModPayloadTypes.Play.TYPE, (payload, context) ->
                context.client().execute(() -> ModNetwork.handlePlay(payload.inner())));
        // Every receiver here follows the same pattern: unwrap payload.inner() and hand it to a
        // ModNetwork method through context.client().execute, so the handling runs as a task on
        // the client's executor rather than inside the receiver callback.
        ClientPlayNetworking.registerGlobalReceiver(ModPayloadTypes.PlayVanilla.TYPE, (payload, context) ->
                context.client().execute(() -> ModNetwork.handleVanillaPlay(payload.inner())));
        ClientPlayNetworking.registerGlobalReceiver(ModPayloadTypes.Stop.TYPE, (payload, context) ->
                context.client().execute(() -> ModNetwork.handleStop(payload.inner())));
        ClientPlayNetworking.registerGlobalReceiver(ModPayloadTypes.Version.TYPE, (payload, context) ->
                context.client().execute(() -> ModNetwork.handleClientVersion(payload.inner())));
        // Boombox play, stop and state payloads each go to their own ModNetwork handler.
        ClientPlayNetworking.registerGlobalReceiver(ModPayloadTypes.BoomboxPlay.TYPE, (payload, context) ->
                context.client().execute(() -> ModNetwork.handleBoomboxPlay(payload.inner())));
        ClientPlayNetworking.registerGlobalReceiver(ModPayloadTypes.BoomboxStop.TYPE, (payload, context) ->
                context.client().execute(() -> ModNetwork.handleBoomboxStop(payload.inner())));
        ClientPlayNetworking.registerGlobalReceiver(ModPayloadTypes.BoomboxState.TYPE, (payload, context) ->
                context.client().execute(() -> ModNetwork.handleBoomboxState(payload.inner())));
        ClientPlayNetworking.registerGlobalReceiver(ModPayloadTypes.SpeakerSet.TYPE, (payload, context) ->
                context.client().execute(() -> ModNetwork.handleSpeakerSet(payload.inner())));
        // Golden cart play, stop and sync payloads each have their own handler.
        ClientPlayNetworking.registerGlobalReceiver(ModPayloadTypes.GoldenCartPlay.TYPE, (payload, context) ->
                context.client().execute(() -> ModNetwork.handleGoldenCartPlay(payload.inner())));
        ClientPlayNetworking.registerGlobalReceiver(ModPayloadTypes.GoldenCartStop.TYPE, (payload, context) ->
                context.client().execute(() -> ModNetwork.handleGoldenCartStop(payload.inner())));
        ClientPlayNetworking.registerGlobalReceiver(ModPayloadTypes.GoldenCartSync.TYPE, (payload, context) ->
                context.client().execute(() -> ModNetwork.handleGoldenCartSync(payload.inner())));
        // Optional compatibility receiver, registered next to the core payload receivers.
        SophisticatedCoreCompat.registerClientReceiver();
        // Reset per-session client state when leaving a server.
        ClientPlayConnectionEvents.DISCONNECT.register((handler, client) -> {
            // Clears each piece of session state so nothing carries over into the next server
            // connection.
            ClientPlaybackHandler.resetProtocolMismatchOnDisconnect();
            // Drops any per-track fallback data kept on the client.
            ClientTrackFallback.clearAll();
            // Clears boombox playback state; the "playing" item property reads from the same
            // class, so boombox items show as stopped after this.
            BoomboxClientPlayback.clearAll();
            // Stops all active playback last, after the tracking state above has been cleared.
            ClientPlaybackManager.get().stopAll();
        });
        // Receivers are keyed by payload type, so registering this one after the disconnect hook
        // does not change how it is dispatched.
        ClientPlayNetworking.registerGlobalReceiver(ModPayloadTypes.LocalAudio.TYPE, (payload, context) ->
                context.client().execute(() -> ModNetwork.handleLocalAudioClient(payload.inner())));
        // Advance the mixed album playback once per client tick.
        ClientTickEvents.END_CLIENT_TICK.register(client -> ClientPlaybackManager.mixedAlbumTick());
        // Last of the three uses of BoomboxClientPlayback here, after the "playing" predicate and
        // the disconnect clear.
        BoomboxClientPlayback.registerKey();

    }
}
