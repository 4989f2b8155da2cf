package com.briveza.musicdiscmaker.client;

import com.briveza.musicdiscmaker.register.ModDataComponents;

import net.minecraft.class_1767;
import net.minecraft.class_1799;

/**
 * A custom disc's tint: its dye colour on the label layer, white elsewhere or when undyed.
 */
public final class DiscDyeTint {
    private DiscDyeTint() {}

    public static int color(class_1799 stack, int tintIndex) {
        class_1767 color = stack.method_57824(ModDataComponents.DISC_COLOR.get());
        return tintIndex == 1 && color != null ? 0xFF000000 | color.method_7787() : 0xFFFFFFFF;
    }
}
