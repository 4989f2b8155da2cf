/*
 * Links Sophisticated Core's jukebox upgrade to this mod's playback. The UpgradePlay payload type
 * is always registered, but the upgrade hook is installed only when that mod is loaded. Each hook
 * call sends the wearer's entity id and the disc's custom track, possibly null, to every player in
 * the wearer's server level. On the client, the receiver moves to the client thread and either
 * stops or starts a stream keyed by the entity id that follows the entity.
 */
package com.briveza.musicdiscmaker.compat.sophisticatedcore;

import com.briveza.musicdiscmaker.client.audio.ClientPlaybackManager;
import com.briveza.musicdiscmaker.component.CustomTrackData;
import com.briveza.musicdiscmaker.network.ModNetwork;
import com.briveza.musicdiscmaker.register.ModDataComponents;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_8710;
import net.minecraft.class_9139;
import net.p3pp3rf1y.sophisticatedcore.upgrades.jukebox.JukeboxUpgradeHooks;

/**
 * Sophisticated Core's jukebox upgrade playing a custom disc at its wearer: the server tells the
 * wearer's level, and each client plays the track at the wearer (or stops it, for no track).
 */
public final class SophisticatedCoreCompat {
    private SophisticatedCoreCompat() {}

    /**
     * A null track means stop. The codec carries this as a boolean flag ahead of the optional
     * track.
     */
    public record UpgradePlay(int entityId, CustomTrackData track) implements class_8710 {
        public static final class_8710.class_9154<UpgradePlay> TYPE =
                new class_8710.class_9154<>(class_2960.method_60655("music_disc_maker", "sophisticatedcore_upgrade_play"));
        /**
         * The write order is varint entity id, presence flag, then the track. The decoder reads in
         * the same order, so both lambdas must change together.
         */
        public static final class_9139<class_2540, UpgradePlay> STREAM_CODEC = class_9139.method_56437((b, m) -> {
            b.method_10804(m.entityId());
            b.writeBoolean(m.track() != null);
            if (m.track() != null) {
                CustomTrackData.STREAM_CODEC.encode(b, m.track());
            }
        }, b -> new UpgradePlay(b.method_10816(), b.readBoolean() ? CustomTrackData.STREAM_CODEC.decode(b) : null));

        @Override public class_8710.class_9154<? extends class_8710> method_56479() { return TYPE; }
    }

    public static void registerPayload() {
        // Registered before the loaded check, so the payload type is known even when the hook is
        // not installed.
        PayloadTypeRegistry.playS2C().register(UpgradePlay.TYPE, UpgradePlay.STREAM_CODEC);
        if (FabricLoader.getInstance().isModLoaded("sophisticatedcore")) {
            JukeboxUpgradeHooks.register((wearer, disc) -> {
                // A disc without the custom track component gives a null track, which clients
                // handle as a stop.
                UpgradePlay msg = new UpgradePlay(wearer.method_5628(), disc.method_57824(ModDataComponents.CUSTOM_TRACK.get()));
                // Sends only when the wearer is in a server level; otherwise nothing is sent.
                if (wearer.method_37908() instanceof class_3218 level) {
                    level.method_18456().forEach(player -> ServerPlayNetworking.send(player, msg));
                }
            });
        }
    }

    public static void registerClientReceiver() {
        ClientPlayNetworking.registerGlobalReceiver(UpgradePlay.TYPE, (payload, context) -> context.client().execute(() -> {
            // A string key built from the entity id, so play and stop messages for the same wearer
            // address the same stream.
            String key = "sophisticatedcore:" + payload.entityId();
            if (payload.track() == null) {
                ClientPlaybackManager.get().stop(key);
                return;
            }
            // Always starts at offset 0. play stops any earlier stream under the same key first,
            // and ModNetwork.following supplies the position the sound tracks.
            ClientPlaybackManager.get().play(key, payload.track(), 0, ModNetwork.following(payload.entityId()), lag -> { });
        }));
    }
}
