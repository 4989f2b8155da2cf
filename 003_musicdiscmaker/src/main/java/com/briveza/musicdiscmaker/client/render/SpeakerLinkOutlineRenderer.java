package com.briveza.musicdiscmaker.client.render;

import net.minecraft.class_4587;

/**
 * Outlines the speaker being linked, while the player is in link mode.
 */
public final class SpeakerLinkOutlineRenderer {
    private SpeakerLinkOutlineRenderer() {}

    public static void renderLegacy(class_4587 matrices) {
    }
}
