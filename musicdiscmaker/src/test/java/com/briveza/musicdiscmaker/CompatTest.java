/*
 * Checks that discs held in containers from two other mods play: an Additional Additions album in
 * the golden jukebox and in the boombox, and the jukebox upgrade, which should sound at the player
 * wearing it. Both tests drive the shared game with Game.run command strings and search the
 * printed text, so each step relies on the world and inventory left by the commands before it.
 */
package com.briveza.musicdiscmaker;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class CompatTest {
    static {
        // Set in a static initializer, so the mod list is in place before any test in this class
        // first calls Game.
        System.setProperty("standin.mods", "additionaladditions,sophisticatedcore");
    }

    /** Holds Additional Additions' album after using it to take two discs in. */
    static void holdAdditionalAdditionsAlbum() {
        Game.run("close", "clear", "select 0", "give additionaladditions:album");
        // The wav disc is given a 60 s length by GoldenJukeboxTest.disc and the mp3 disc 2 s.
        Game.GAME.player.method_7270(GoldenJukeboxTest.disc("tone.wav"));
        Game.GAME.player.method_7270(GoldenJukeboxTest.disc("tone.mp3"));
        Game.run("use");
    }

    @Test
    void anAdditionalAdditionsAlbumPlaysInTheGoldenJukebox() {
        holdAdditionalAdditionsAlbum();
        String out = Game.run("give music_disc_maker:golden_jukebox", "select 1", "place 90 64 0", "use 90 64 0", "select 0",
                "put 0", "click Next", "tick 20", "screen", "sounds");
        assertTrue(out.contains("tone.mp3 1s / 2s") && out.contains("at 90.5 64.5 0.5"), out);
        holdAdditionalAdditionsAlbum();
        // A new album is built first because the one before was put into the jukebox.
        out = Game.run("give music_disc_maker:boombox", "select 1", "place 92 64 0", "use 92 64 0", "select 0", "put 0", "click Play", "tick 20", "sounds");
        assertTrue(out.contains("at 92.5 64.5 0.5"), "the boombox plays it too");
    }

    @Test
    void theJukeboxUpgradePlaysAtItsWearer() {
        Game.run("close", "clear", "select 0");
        Game.GAME.player.method_7270(GoldenJukeboxTest.disc("tone.wav"));
        assertTrue(Game.run("upgrade", "tick 20", "sounds").contains("at 0.5 64.0 0.5"));
        // Once clear has run, the same command should play nothing at the wearer within a tick, so
        // the sound depends on the disc being present.
        assertFalse(Game.run("clear", "upgrade", "tick", "sounds").contains("at 0.5 64.0 0.5"));
    }
}
