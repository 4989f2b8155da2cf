/*
 * Draws a box around the block that SpeakerNetwork records, under the local player's UUID, as that
 * player's link in progress. With no player, or no entry for the player, nothing is drawn.
 */
package com.briveza.musicdiscmaker.client.render;

import com.briveza.musicdiscmaker.event.SpeakerNetwork;

import net.minecraft.class_1657;
import net.minecraft.class_238;
import net.minecraft.class_2338;
import net.minecraft.class_310;
import net.minecraft.class_4587;
import net.minecraft.class_761;

/**
 * Outlines the speaker being linked, while the player is in link mode.
 */
public final class SpeakerLinkOutlineRenderer {
    private SpeakerLinkOutlineRenderer() {}

    public static void renderLegacy(class_4587 matrices) {
        class_1657 player = class_310.method_1551().field_1724;
        class_2338 speaker = player == null ? null : SpeakerNetwork.linking(player.method_5667());
        if (speaker != null) {
            // The box spans the whole block, from its minimum corner to one past it on each axis,
            // drawn with red 1, green 1, blue 0 and alpha 1, that is opaque yellow.
            class_761.method_22982(matrices, null, new class_238(speaker.method_10263(), speaker.method_10264(), speaker.method_10260(),
                    speaker.method_10263() + 1, speaker.method_10264() + 1, speaker.method_10260() + 1), 1, 1, 0, 1);
        }
    }
}
