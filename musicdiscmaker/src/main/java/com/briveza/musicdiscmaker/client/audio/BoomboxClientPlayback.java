/*
 * Keeps the client's set of boombox ids that are currently playing, and the key that opens the
 * boombox the player carries. setPlaying adds or removes ids and clearAll empties the set.
 * isPlaying answers for a raw id, or for a stack through its boombox id component. registerKey
 * registers the binding and a client tick hook that sends one open request for each queued press.
 */
package com.briveza.musicdiscmaker.client.audio;

import com.briveza.musicdiscmaker.network.ModNetwork;
import com.briveza.musicdiscmaker.network.OpenEquippedBoomboxPayload;
import com.briveza.musicdiscmaker.register.ModDataComponents;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.minecraft.class_1799;
import net.minecraft.class_304;

/**
 * Which boomboxes the client hears playing, by their ids.
 */
public final class BoomboxClientPlayback {
    /**
     * Shared static state. An id is in the set only between setPlaying(id, true) and a later
     * setPlaying(id, false) or clearAll.
     */
    private static final Set<UUID> PLAYING = new HashSet<>();

    private BoomboxClientPlayback() {}

    /**
     * The two strings are translation keys for the binding's name and its category in the controls
     * screen.
     */
    private static final class_304 OPEN = new class_304("key.music_disc_maker.open_boombox", 66, "key.categories.music_disc_maker");

    public static boolean isPlaying(class_1799 stack) {
        // A stack without the boombox id component yields null, which the UUID overload treats as
        // not playing.
        return isPlaying(stack.method_57824(ModDataComponents.BOOMBOX_ID.get()));
    }

    public static boolean isPlaying(UUID id) {
        return id != null && PLAYING.contains(id);
    }

    /** The key (B) that opens the boombox the player carries. */
    public static void registerKey() {
        KeyBindingHelper.registerKeyBinding(OPEN);
        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            // Loops instead of checking once so that several presses queued within one tick each
            // send a request.
            while (OPEN.method_1436()) {
                ModNetwork.sendToServer(new OpenEquippedBoomboxPayload());
            }
        });
    }

    public static void clearAll() {
        PLAYING.clear();
    }

    public static void setPlaying(UUID id, boolean playing) {
        if (playing) {
            // Adding an id that is already present, or removing one that is absent, leaves the set
            // unchanged.
            PLAYING.add(id);
        } else {
            PLAYING.remove(id);
        }
    }
}
