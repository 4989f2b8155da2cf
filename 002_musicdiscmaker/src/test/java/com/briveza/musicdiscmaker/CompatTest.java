package com.briveza.musicdiscmaker;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_7923;
import net.minecraft.class_9288;
import net.minecraft.class_9334;
import net.p3pp3rf1y.sophisticatedcore.upgrades.jukebox.JukeboxUpgradeHooks;
import org.junit.jupiter.api.Test;

class CompatTest {
    static {
        System.setProperty("standin.mods", "additionaladditions,sophisticatedcore");
    }

    /** Holds an item registered as additionaladditions:album with two discs in its container. */
    static void holdAdditionalAdditionsAlbum() {
        class_2960 id = class_2960.method_60655("additionaladditions", "album");
        if (class_7923.field_41178.method_10223(id) == null) {
            class_2378.method_10230(class_7923.field_41178, id, new class_1792(new class_1792.class_1793()));
        }
        Game.run("close", "clear", "select 0", "give additionaladditions:album");
        Game.GAME.held().method_57379(class_9334.field_49622, class_9288.method_57493(List.of(GoldenJukeboxTest.disc("tone.wav"),
                GoldenJukeboxTest.disc("tone.mp3"))));
    }

    @Test
    void anAdditionalAdditionsAlbumPlaysInTheGoldenJukebox() {
        holdAdditionalAdditionsAlbum();
        String out = Game.run("give music_disc_maker:golden_jukebox", "select 1", "place 90 64 0", "use 90 64 0", "select 0",
                "put 0", "click Next", "tick 20", "screen", "sounds");
        assertTrue(out.contains("tone.mp3 1s / 2s") && out.contains("at 90.5 64.5 0.5"), out);
        holdAdditionalAdditionsAlbum();
        out = Game.run("give music_disc_maker:boombox", "select 1", "place 92 64 0", "use 92 64 0", "select 0", "put 0", "click Play", "tick 20", "sounds");
        assertTrue(out.contains("at 92.5 64.5 0.5"), "the boombox plays it too");
    }

    @Test
    void theJukeboxUpgradePlaysAtItsWearer() {
        Game.run("close");
        JukeboxUpgradeHooks.discChanged(Game.GAME.player, GoldenJukeboxTest.disc("tone.wav"));
        assertTrue(Game.run("tick 20", "sounds").contains("at 0.5 64.0 0.5"));
        JukeboxUpgradeHooks.discChanged(Game.GAME.player, class_1799.field_8037);
        assertFalse(Game.run("tick", "sounds").contains("at 0.5 64.0 0.5"));
    }
}
