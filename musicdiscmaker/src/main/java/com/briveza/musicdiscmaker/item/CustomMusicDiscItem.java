/*
 * Shows a written disc's title, author and length in its tooltip and gives its jacket tooltip the
 * track and disc colour, both read from the CUSTOM_TRACK component; a blank disc gets neither.
 */
package com.briveza.musicdiscmaker.item;

import com.briveza.musicdiscmaker.client.jacket.JacketTooltip;
import com.briveza.musicdiscmaker.component.CustomTrackData;
import com.briveza.musicdiscmaker.register.ModDataComponents;

import java.util.List;
import java.util.Optional;

import net.minecraft.class_1767;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1836;
import net.minecraft.class_2561;
import net.minecraft.class_5632;

/**
 * A music disc that carries its own track. Blank until the disc maker writes one onto it.
 */
public class CustomMusicDiscItem extends class_1792 {
    public CustomMusicDiscItem(class_1793 settings) {
        super(settings);
    }

    public static boolean isDyed(class_1799 stack) {
        // Only the component's presence counts, not its value.
        return stack.method_57824(ModDataComponents.DISC_COLOR.get()) != null;
    }

    @Override
    public void method_7851(class_1799 stack, class_9635 context, List<class_2561> tooltip, class_1836 type) {
        CustomTrackData track = stack.method_57824(ModDataComponents.CUSTOM_TRACK.get());
        if (track == null) {
            return;
        }
        tooltip.add(class_2561.method_43470(track.title()));
        tooltip.add(class_2561.method_43470(track.author()));
        // Integer division drops the leftover milliseconds: 185700 ms gives 185 s, shown as 3:05;
        // minutes are not capped, so an hour shows as 60:00.
        long seconds = track.durationMs() / 1000;
        tooltip.add(class_2561.method_43470(String.format("%d:%02d", seconds / 60, seconds % 60)));
    }

    @Override
    public Optional<class_5632> method_32346(class_1799 stack) {
        CustomTrackData track = stack.method_57824(ModDataComponents.CUSTOM_TRACK.get());
        class_1767 color = stack.method_57824(ModDataComponents.DISC_COLOR.get());
        // color is null for an undyed disc and is passed on as it is.
        return track == null ? Optional.empty() : Optional.of(new JacketTooltip(track, color));
    }
}
