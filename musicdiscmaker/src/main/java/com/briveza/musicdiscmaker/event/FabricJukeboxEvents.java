/*
 * Registers one use-block callback. A player in speaker link mode has the use go to
 * SpeakerNetwork; otherwise, server-side and with the main hand, an empty vanilla jukebox takes a
 * custom-track disc and starts it through ActiveDiscRegistry, and a jukebox holding a
 * CustomMusicDiscItem gives it back and stops it. Anything else is left to normal handling.
 */
package com.briveza.musicdiscmaker.event;

import com.briveza.musicdiscmaker.component.CustomTrackData;
import com.briveza.musicdiscmaker.item.CustomMusicDiscItem;
import com.briveza.musicdiscmaker.register.ModDataComponents;

import net.fabricmc.fabric.api.event.player.UseBlockCallback;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1799;
import net.minecraft.class_2338;
import net.minecraft.class_2619;
import net.minecraft.class_3218;

/**
 * Hooks the vanilla jukebox: a custom disc put into an empty one plays, using it again gives the
 * disc back and stops it.
 */
public final class FabricJukeboxEvents {
    private FabricJukeboxEvents() {}

    public static void register() {
        UseBlockCallback.EVENT.register((player, world, hand, hit) -> {
            class_2338 pos = hit.method_17777();
            // A player in speaker link mode links what it uses instead of using it.
            if (world instanceof class_3218 linked && SpeakerNetwork.linking(player.method_5667()) != null) {
                // Checked before hand and side, and SpeakerNetwork.use clears link mode whether or
                // not the link took, so link mode lasts exactly one use.
                return SpeakerNetwork.use(player.method_5667(), linked, pos) ? class_1269.field_5812 : class_1269.field_5811;
            }
            if (hand != class_1268.field_5808 || !(world instanceof class_3218 level)
                    || !(world.method_8321(pos) instanceof class_2619 jukebox)) {
                return class_1269.field_5811;
            }
            class_1799 held = player.method_5998(hand);
            CustomTrackData track = held.method_57824(ModDataComponents.CUSTOM_TRACK.get());
            if (jukebox.method_5442() && track != null) {
                // method_7971(1) splits one disc off the held stack, so the rest stays in hand;
                // starting at the current tick makes the offset begin at 0.
                jukebox.method_5447(0, held.method_7971(1));
                ActiveDiscRegistry.start(level, pos, track, level.method_8503().method_3780());
                return class_1269.field_5812;
            }
            // A vanilla disc in the jukebox falls through to the last return and is not taken back
            // here.
            if (jukebox.method_5438(0).method_7909() instanceof CustomMusicDiscItem) {
                player.method_7270(jukebox.method_5441(0));
                // The disc is removed from the slot and given to the player before the registry
                // entry is dropped and clients are told to stop.
                ActiveDiscRegistry.stop(level, pos);
                return class_1269.field_5812;
            }
            return class_1269.field_5811;
        });
    }
}
