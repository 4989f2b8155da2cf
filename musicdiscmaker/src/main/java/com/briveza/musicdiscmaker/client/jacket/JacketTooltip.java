package com.briveza.musicdiscmaker.client.jacket;

import com.briveza.musicdiscmaker.component.CustomTrackData;

import net.minecraft.class_1767;
import net.minecraft.class_5632;

/**
 * A disc's tooltip data: its track and its colour (null when undyed).
 */
public record JacketTooltip(CustomTrackData track, class_1767 color) implements class_5632 {
}
