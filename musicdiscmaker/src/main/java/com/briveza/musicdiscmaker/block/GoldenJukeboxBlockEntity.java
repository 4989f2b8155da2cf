/*
 * Runs one album's playback: its slot is built by the playback object, with the server tick clock
 * and an announce callback. Ticks and menu controls change the playback, and each change calls
 * announce. Announce clears what the active disc registry has for this position and, if still
 * playing, registers the custom track or sends the vanilla song to the level's players.
 */
package com.briveza.musicdiscmaker.block;

import com.briveza.musicdiscmaker.component.CustomTrackData;
import com.briveza.musicdiscmaker.event.ActiveDiscRegistry;
import com.briveza.musicdiscmaker.event.AlbumPlayback;
import com.briveza.musicdiscmaker.network.ModNetwork;
import com.briveza.musicdiscmaker.network.PlayVanillaDiscPayload;
import com.briveza.musicdiscmaker.register.ModBlockEntities;

import java.util.function.Consumer;

import net.minecraft.class_1277;
import net.minecraft.class_2338;
import net.minecraft.class_2586;
import net.minecraft.class_2680;
import net.minecraft.class_3218;
import net.minecraft.class_9334;

/**
 * A jukebox that plays every disc of the album in its one slot, from the moment the album goes in
 * until it is taken out.
 */
public class GoldenJukeboxBlockEntity extends class_2586 {
    private final AlbumPlayback playback = new AlbumPlayback();
    /**
     * The slot comes from the playback, so putting in or taking out an album reaches the playback.
     * It is handed the clock and announce callbacks, which can only work once the entity has a
     * world.
     */
    private final class_1277 inventory = playback.slot(this::now, this::announce);

    public GoldenJukeboxBlockEntity(class_2338 pos, class_2680 state) {
        super(ModBlockEntities.GOLDEN_JUKEBOX.get(), pos, state);
    }

    public class_1277 inventory() {
        return inventory;
    }

    public AlbumPlayback playback() {
        return playback;
    }

    /**
     * The server's tick count serves as the clock for start ticks and positions.
     */
    private long now() {
        return method_10997().method_8503().method_3780();
    }

    /** Applies a control from the menu; an empty jukebox ignores it. */
    public void control(Consumer<AlbumPlayback> change) {
        // A control on an empty jukebox is dropped without calling announce.
        if (!playback.isEmpty()) {
            change.accept(playback);
            announce();
        }
    }

    /**
     * Announces only when the playback's tick reports a change, so steady playback sends nothing
     * each tick.
     */
    public static void tick(GoldenJukeboxBlockEntity jukebox) {
        if (jukebox.playback.tick(jukebox.now())) {
            jukebox.announce();
        }
    }

    /** Tells the level's players what plays here now. */
    private void announce() {
        // The cast assumes a server level. Stopping the registry entry for this position first
        // means each announce replaces the last, and a stopped playback ends up with nothing
        // registered.
        class_3218 level = (class_3218) method_10997();
        ActiveDiscRegistry.stop(level, method_11016());
        CustomTrackData track = playback.currentTrack();
        if (!playback.isPlaying()) {
            return;
        }
        // A custom track goes to the registry with its start tick. A disc without one is played
        // from its jukebox playable component's song.
        if (track != null) {
            ActiveDiscRegistry.start(level, method_11016(), track, playback.startTick());
        } else {
            PlayVanillaDiscPayload vanilla = new PlayVanillaDiscPayload(method_11016(),
                    playback.current().method_57824(class_9334.field_52175).song(), -1);
            ModNetwork.sendToLevel(level, vanilla);
            // The same vanilla payload goes to the whole level and also to each player the
            // registry lists as playing at this position.
            ActiveDiscRegistry.playing(method_11016(), player -> ModNetwork.sendToPlayer(player, vanilla));
        }
    }
}
