/*
 * A minecart that owns an AlbumPlayback and the inventory that playback.slot builds, given the
 * cart's clock and announce as callbacks. Each tick, the playback advances and the cart announces
 * when tick reports true. announce tells every client in the level what the cart plays, and
 * registers with ActiveDiscRegistry a sender that sends the current message to one player, or null
 * when stopped. Menu controls go through control, which sends a position sync when the same track
 * keeps playing and a full announce otherwise.
 */
package com.briveza.musicdiscmaker.entity;

import com.briveza.musicdiscmaker.component.CustomTrackData;
import com.briveza.musicdiscmaker.event.ActiveDiscRegistry;
import com.briveza.musicdiscmaker.event.AlbumPlayback;
import com.briveza.musicdiscmaker.network.GoldenCartPlayPayload;
import com.briveza.musicdiscmaker.network.GoldenCartStopPayload;
import com.briveza.musicdiscmaker.network.GoldenCartSyncPayload;
import com.briveza.musicdiscmaker.network.ModNetwork;
import com.briveza.musicdiscmaker.network.ModPayload;
import com.briveza.musicdiscmaker.network.PlayVanillaDiscPayload;
import com.briveza.musicdiscmaker.platform.Services;

import java.util.function.Consumer;

import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1277;
import net.minecraft.class_1299;
import net.minecraft.class_1657;
import net.minecraft.class_1688;
import net.minecraft.class_1937;
import net.minecraft.class_3222;
import net.minecraft.class_9334;

/**
 * A minecart carrying a golden jukebox: it plays the album in its slot wherever it rolls.
 */
public class GoldenJukeboxMinecart extends class_1688 {
    private final AlbumPlayback playback = new AlbumPlayback();
    /**
     * Field initialisers run in order, so playback exists before slot is called; the method
     * references bind to this cart.
     */
    private final class_1277 inventory = playback.slot(this::now, this::announce);

    public GoldenJukeboxMinecart(class_1299<? extends GoldenJukeboxMinecart> type, class_1937 world) {
        super(type, world);
    }

    public class_1277 inventory() {
        return inventory;
    }

    public AlbumPlayback playback() {
        return playback;
    }

    private long now() {
        // Playback positions are measured against this server tick counter.
        return method_5682().method_3780();
    }

    @Override
    public class_1269 method_5688(class_1657 player, class_1268 hand) {
        // The menu opens only for a server player, but the same result is returned on both sides.
        if (player instanceof class_3222 serverPlayer) {
            Services.MENU.openGoldenJukeboxCartMenu(serverPlayer, this);
        }
        return class_1269.field_5812;
    }

    @Override
    public void method_5773() {
        super.method_5773();
        // A full announce is sent only on the ticks where tick returns true.
        if (playback.tick(now())) {
            announce();
        }
    }

    /** Applies a control from the menu; an empty cart ignores it. A seek keeps the track. */
    public void control(Consumer<AlbumPlayback> change) {
        if (playback.isEmpty()) {
            return;
        }
        // Captured only while playing. A stopped cart gives null, so any change made from that
        // state announces in full.
        CustomTrackData before = playback.isPlaying() ? playback.currentTrack() : null;
        change.accept(playback);
        // Reference equality: if the same track object is still playing, the change kept the
        // track, so clients get a sync with the new position and the stream is not restarted. A
        // different track, or playback no longer running, falls through to announce.
        if (before != null && before == playback.currentTrack() && playback.isPlaying()) {
            ModNetwork.sendToLevel(method_37908(), new GoldenCartSyncPayload(method_5628(), playback.positionMs(now())));
        } else {
            announce();
        }
    }

    private void announce() {
        ModNetwork.sendToLevel(method_37908(), message());
        // Passing null when stopped clears the cart's entry. The lambda rebuilds message() at send
        // time, so a player sent to later gets the position at that moment, not the one from when
        // announce ran.
        ActiveDiscRegistry.playing(this, playback.isPlaying() ? player -> ModNetwork.sendToPlayer(player, message()) : null);
    }

    /** What the cart plays now, from where it has reached. */
    private ModPayload message() {
        CustomTrackData track = playback.currentTrack();
        // Three cases. Not playing gives a stop. A custom track gives a play at the current
        // position. Otherwise the current stack's jukebox playable component supplies the song,
        // sent with the cart's block position and id.
        return !playback.isPlaying() ? new GoldenCartStopPayload(method_5628())
                : track != null ? new GoldenCartPlayPayload(method_5628(), track, playback.positionMs(now()))
                : new PlayVanillaDiscPayload(method_24515(), playback.current().method_57824(class_9334.field_52175).song(), method_5628());
    }
}
