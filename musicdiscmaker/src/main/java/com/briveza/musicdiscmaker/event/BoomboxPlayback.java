/*
 * Keeps the boomboxes that play, by id, each with its own AlbumPlayback, the source it was started
 * from and, for a carried one, the player holding it. control starts, stops or advances a boombox
 * from a player's menu. tick walks the entries, stopping any whose contents are gone and
 * re-announcing any whose track moved on. announce sends the track and position to every online
 * player and leaves a callback with ActiveDiscRegistry for players who join later; stop removes
 * both and tells clients. Speakers linked to a placed boombox are started and stopped with it.
 */
package com.briveza.musicdiscmaker.event;

import com.briveza.musicdiscmaker.block.BoomboxBlockEntity;
import com.briveza.musicdiscmaker.component.CustomTrackData;
import com.briveza.musicdiscmaker.item.AlbumItem;
import com.briveza.musicdiscmaker.item.BoomboxItem;
import com.briveza.musicdiscmaker.menu.BoomboxSource;
import com.briveza.musicdiscmaker.network.BoomboxPlayPayload;
import com.briveza.musicdiscmaker.network.BoomboxStatePayload;
import com.briveza.musicdiscmaker.network.BoomboxStopPayload;
import com.briveza.musicdiscmaker.network.ControlBoomboxPayload;
import com.briveza.musicdiscmaker.network.ModNetwork;
import com.briveza.musicdiscmaker.register.ModDataComponents;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_1799;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

/**
 * The boomboxes that play, placed or held, by id: each advances through its album once a server
 * tick, and stops once its album is taken out or it is gone (broken, or out of its holder's inventory).
 */
public final class BoomboxPlayback {
    /**
     * holder is null for a placed boombox; contents, tell and stop choose between the block
     * position and the holder's inventory slot by that null test or by isPlaced.
     */
    private record Entry(AlbumPlayback playback, BoomboxSource source, class_3222 holder) {}

    private static final Map<UUID, Entry> PLAYING = new HashMap<>();
    /**
     * Per-player start lag in milliseconds, kept apart from ActiveDiscRegistry's; a player with no
     * report counts as 0.
     */
    private static final Map<UUID, Long> LAG = new HashMap<>();

    private BoomboxPlayback() {}

    /** Play, Stop or Next for the boombox at {@code source}, from the player's menu. */
    public static void control(class_3222 player, BoomboxSource source, ControlBoomboxPayload.Action action) {
        // For a placed boombox the id and contents come from the block entity, for a carried one
        // from the stack in the given inventory slot; a missing or wrong block or item returns
        // with no effect.
        class_1799 contents;
        UUID id;
        if (source.isPlaced()) {
            if (!(player.method_51469().method_8321(source.pos()) instanceof BoomboxBlockEntity boombox)) {
                return;
            }
            contents = boombox.inventory().method_5438(0);
            id = boombox.id();
        } else {
            class_1799 stack = player.method_31548().method_5438(source.slot());
            if (!(stack.method_7909() instanceof BoomboxItem)) {
                return;
            }
            contents = AlbumItem.contentsView(stack, 1).method_5438(0);
            // BoomboxItem.id stores a fresh UUID on a stack that has none, so later ticks find the
            // same id that PLAYING is keyed by.
            id = BoomboxItem.id(stack);
        }
        MinecraftServer server = player.method_5682();
        Entry entry = PLAYING.get(id);
        switch (action) {
            case PLAY -> {
                // PLAY always builds a new entry, replacing any earlier one for this id, so
                // playback starts over at the first disc, unshuffled and unlooped.
                entry = new Entry(new AlbumPlayback(), source, source.isPlaced() ? null : player);
                entry.playback().load(contents);
                // With no disc in the contents, play leaves it stopped, and announce then calls
                // stop, so nothing stays in PLAYING.
                entry.playback().play(server.method_3780());
                PLAYING.put(id, entry);
                announce(server, id, entry);
            }
            case STOP -> stop(server, id);
            case NEXT -> {
                // NEXT does nothing for a boombox that is not playing; stepping past the last disc
                // stops it, and announce then removes it.
                if (entry != null) {
                    entry.playback().step(1, server.method_3780());
                    announce(server, id, entry);
                }
            }
        }
    }

    public static void tick(MinecraftServer server) {
        // Iterates over a copy because stop removes entries from PLAYING inside the loop.
        for (Map.Entry<UUID, Entry> e : List.copyOf(PLAYING.entrySet())) {
            Entry entry = e.getValue();
            if (contents(server, e.getKey(), entry).method_7960()) {
                stop(server, e.getKey());
            } else if (entry.playback().tick(server.method_3780())) {
                announce(server, e.getKey(), entry);
            }
        }
    }

    /** What the boombox {@code id} holds now; empty once it holds nothing, or is no longer where it was. */
    private static class_1799 contents(MinecraftServer server, UUID id, Entry entry) {
        if (entry.holder() == null) {
            // Only the level from server.method_30002() is searched; the id check keeps another
            // boombox placed at the same position from carrying on this one's playback.
            return server.method_30002().method_8321(entry.source().pos()) instanceof BoomboxBlockEntity boombox && boombox.id().equals(id)
                    ? boombox.inventory().method_5438(0) : class_1799.field_8037;
        }
        class_1799 stack = entry.holder().method_31548().method_5438(entry.source().slot());
        // The stack in the recorded slot must still carry this id, so moving the boombox to
        // another slot reads as empty and stops it.
        return id.equals(stack.method_57824(ModDataComponents.BOOMBOX_ID.get())) ? AlbumItem.contentsView(stack, 1).method_5438(0) : class_1799.field_8037;
    }

    /** Tells every player, and each that joins later, what the boombox plays now, where, and who carries it. */
    private static void announce(MinecraftServer server, UUID id, Entry entry) {
        CustomTrackData track = entry.playback().currentTrack();
        // A vanilla disc has no CustomTrackData, so currentTrack is null and the boombox is
        // stopped instead of announced.
        if (!entry.playback().isPlaying() || track == null) {
            stop(server, id);
            return;
        }
        ActiveDiscRegistry.playing(id, player -> tell(player, id, entry));
        server.method_3760().method_14571().forEach(player -> tell(player, id, entry));
        // after the track, so that the speakers' clients have it to relay
        if (entry.source().isPlaced()) {
            SpeakerPlayback.started(server.method_30002(), entry.source().pos());
        }
    }

    private static void tell(class_3222 player, UUID id, Entry entry) {
        // The position is the ticks since start times 50 plus the player's lag: started 40 ticks
        // ago with 120 ms lag gives 2120 ms. A placed boombox sends its block position and -1, a
        // carried one its holder's current block position and entity id.
        ModNetwork.sendToPlayer(player, new BoomboxPlayPayload(id, entry.playback().currentTrack(),
                entry.playback().positionMs(player.method_5682().method_3780()) + LAG.getOrDefault(player.method_5667(), 0L),
                entry.source().isPlaced() ? entry.source().pos() : entry.holder().method_24515(),
                entry.holder() == null ? -1 : entry.holder().method_5628()));
        ModNetwork.sendToPlayer(player, new BoomboxStatePayload(id, true));
    }

    /** The start lag the player's client last reported for a boombox. */
    public static void reportLag(UUID player, long lagMs) {
        // Negative reports are stored as 0.
        LAG.put(player, Math.max(0, lagMs));
    }

    private static void stop(MinecraftServer server, UUID id) {
        // Also runs for an id no longer in PLAYING: stopped is then null, speakers are left alone,
        // but the callback is dropped and every player still gets the stop and state messages.
        Entry stopped = PLAYING.remove(id);
        ActiveDiscRegistry.playing(id, null);
        if (stopped != null && stopped.source().isPlaced()) {
            SpeakerPlayback.stopped(server.method_30002(), stopped.source().pos());
        }
        for (class_3222 player : server.method_3760().method_14571()) {
            ModNetwork.sendToPlayer(player, new BoomboxStopPayload(id));
            ModNetwork.sendToPlayer(player, new BoomboxStatePayload(id, false));
        }
    }

    /**
     * Drops every playing boombox without telling clients or speakers.
     */
    public static void clear() {
        PLAYING.clear();
    }
}
