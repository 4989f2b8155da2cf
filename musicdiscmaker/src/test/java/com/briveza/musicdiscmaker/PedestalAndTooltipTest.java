/*
 * Checks that a disc pedestal shows the disc above it and gives it back to an empty hand, and that
 * a custom disc's tooltip lists the jacket, then the title, artist and length.
 */
package com.briveza.musicdiscmaker;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.briveza.musicdiscmaker.component.CustomTrackData;
import com.briveza.musicdiscmaker.register.ModDataComponents;

import org.junit.jupiter.api.Test;

class PedestalAndTooltipTest {
    @Test
    void aDiscOnAPedestalRendersAboveItAndComesBackToAnEmptyHand() {
        Game.run("close", "clear", "select 0", "give music_disc_maker:disc_pedestal", "place 50 64 0", "give minecraft:music_disc_cat");
        String out = Game.run("use 50 64 0", "render", "inv");
        // The render matrix's translation column puts the disc at the block's centre, 1.25 above
        // its base at y 64.
        assertTrue(out.contains("item 1 minecraft:music_disc_cat") && out.contains("] [1.00 0.00 0.00 50.50; 0.00 1.00 0.00 65.25; 0.00 0.00 1.00 0.50]"), out);
        assertFalse(out.contains("0: "), out);
        out = Game.run("use 50 64 0", "render", "inv");
        assertTrue(out.contains("0: 1 minecraft:music_disc_cat") && !out.contains("item 1 minecraft"), out);
    }

    @Test
    void theTooltipShowsTheNameThenTheJacketThenTheTrack() {
        Game.run("close", "clear", "select 0", "give music_disc_maker:custom_music_disc");
        // A blank disc with no track or colour draws no jacket fill.
        assertFalse(Game.run("tooltip").contains("| fill"));
        Game.GAME.held().method_57379(ModDataComponents.CUSTOM_TRACK.get(), new CustomTrackData("http://x", "A Title", "Someone", 125_000));
        Game.GAME.held().method_57379(ModDataComponents.DISC_COLOR.get(), net.minecraft.class_1767.field_7966);
        String out = Game.run("tooltip");
        // A length of 125 000 ms is shown as 2:05, and the title appears both on the drawn jacket
        // and as a text line.
        assertTrue(out.matches("(?s)  item\\.music_disc_maker\\.custom_music_disc\n  \\| fill 0,0 16,16 #3C44AA\n  \\| text 20,4 A Title\n"
                + "  A Title\n  Someone\n  2:05\n"), out);
    }
}
