/*
 * Renders a disc's tooltip row: a filled square in the disc's dye colour, or dark grey when
 * undyed, then the track title with a shadow. The reported height and width reserve room for the
 * square and its padding so the tooltip box fits them.
 */
package com.briveza.musicdiscmaker.client.jacket;

import net.minecraft.class_2561;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_5684;

/**
 * Draws a disc's jacket: a square in the disc's colour with the title beside it.
 */
public class JacketClientTooltip implements class_5684 {
    private static final int SIZE = 16;
    private static final int UNDYED = 0x2B2B2B;

    private final JacketTooltip data;

    public JacketClientTooltip(JacketTooltip data) {
        this.data = data;
    }

    @Override
    public int method_32661() {
        // Leaves two pixels below the 16-pixel square.
        return SIZE + 2;
    }

    @Override
    public int method_32664(class_327 font) {
        // Square, a 4-pixel gap, then the title's text width; a 40-pixel title gives 16 + 4 + 40 =
        // 60.
        return SIZE + 4 + font.method_1727(data.track().title());
    }

    @Override
    public void method_32666(class_327 font, int x, int y, class_332 context) {
        int color = data.color() == null ? UNDYED : data.color().method_7787();
        // OR-ing in full alpha makes the RGB dye colour opaque for the fill.
        context.method_25294(x, y, x + SIZE, y + SIZE, 0xFF000000 | color);
        context.method_51439(font, class_2561.method_43470(data.track().title()), x + SIZE + 4, y + 4, 0xFFFFFF, true);
    }
}
