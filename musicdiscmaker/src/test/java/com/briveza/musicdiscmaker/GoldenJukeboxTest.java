/*
 * Tests album playback. In the golden jukebox block and the golden jukebox minecart it plays discs
 * in order, skips a blank disc, plays a vanilla disc and survives a rejoin. A direct AlbumPlayback
 * test covers loop, shuffle, seek and the end of a track. disc builds custom discs aimed at the
 * test server, and holdAlbum puts a four-disc album in slot 0 for the in-game tests.
 */
package com.briveza.musicdiscmaker;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.briveza.musicdiscmaker.component.CustomTrackData;
import com.briveza.musicdiscmaker.entity.GoldenJukeboxMinecart;
import com.briveza.musicdiscmaker.event.AlbumPlayback;
import com.briveza.musicdiscmaker.register.ModDataComponents;
import com.briveza.musicdiscmaker.register.ModItems;

import java.util.List;

import net.minecraft.class_1799;
import net.minecraft.class_7923;
import net.minecraft.class_2960;
import org.junit.jupiter.api.Test;

class GoldenJukeboxTest {
    static class_1799 disc(String file) {
        class_1799 disc = new class_1799(ModItems.CUSTOM_MUSIC_DISC.get());
        // tone.wav is given a 60 s length and every other file 2 s, so the screen text and seek
        // limits below depend on the name passed in.
        disc.method_57379(ModDataComponents.CUSTOM_TRACK.get(), new CustomTrackData(Game.server.base() + "/files/" + file, file, "", file.equals("tone.wav") ? 60_000 : 2000));
        return disc;
    }

    /** An album of two custom discs, a blank one that is skipped and the vanilla cat disc, held in slot 0. */
    static void holdAlbum() {
        Game.run("close", "clear", "select 0", "give music_disc_maker:album");
        // Order matters: Next and Prev must step from the wav to the mp3 to the cat disc and pass
        // over the blank disc.
        Game.GAME.held().method_57379(ModDataComponents.ALBUM_CONTENTS.get(), List.of(disc("tone.wav"),
                new class_1799(ModItems.CUSTOM_MUSIC_DISC.get()), disc("tone.mp3"),
                class_7923.field_41178.method_10223(class_2960.method_60655("minecraft", "music_disc_cat")).method_7854()));
    }

    @Test
    void anAlbumInTheGoldenJukeboxPlaysItsDiscsInOrderWithNextAndPrev() {
        holdAlbum();
        Game.run("give music_disc_maker:golden_jukebox", "select 1", "place 60 64 0", "use 60 64 0", "select 0");
        // Loop is clicked while nothing is inside, and the screen must not show a loop state.
        assertFalse(Game.run("click Loop", "tick", "screen").contains("stopped loop"), "an empty jukebox ignores the controls");
        // 20 ticks make 1 s of the 60 s wav, and the sound comes from the block's centre.
        assertTrue(Game.run("put 0", "tick 20", "sounds", "screen").matches("(?s).*at 60.5 64.5 0.5.*tone.wav 1s / 60s.*"));
        assertTrue(Game.run("click Next", "tick 12", "sounds", "screen").matches("(?s).*at 60.5 64.5 0.5.*tone.mp3 0s / 2s.*"));
        String vanilla = Game.run("click Next", "tick", "sounds", "screen");
        assertTrue(vanilla.contains("sound minecraft:cat at 60.5 64.5 0.5") && vanilla.contains("item.minecraft.music_disc_cat 0s / 185s"), vanilla);
        // After the rejoin, using the block again must resume the cat disc that was playing.
        assertTrue(Game.run("disconnect", "rejoin", "tick", "sounds", "use 60 64 0").contains("sound minecraft:cat at 60.5 64.5 0.5"));
        // Prev goes back from the cat disc to the mp3, so the blank disc is skipped in both
        // directions.
        assertTrue(Game.run("click Prev", "tick 3", "screen").contains("tone.mp3 0s / 2s"));
        assertFalse(Game.run("take 0", "tick", "sounds").contains("at 60.5 64.5 0.5"));
    }

    @Test
    void theCartPlaysWhereItRollsAndASeekSyncsIt() {
        holdAlbum();
        Game.run("give music_disc_maker:golden_jukebox_minecart", "select 1", "useon 80 63 0", "select 0");
        // reduce keeps the last matching entity in the list, which is taken to be the cart just
        // placed.
        GoldenJukeboxMinecart cart = (GoldenJukeboxMinecart) Game.GAME.world().entities().stream()
                .filter(e -> e instanceof GoldenJukeboxMinecart).reduce((a, b) -> b).orElseThrow();
        Game.run("interact " + cart.method_5628(), "put 0", "tick 20");
        String atCart = Game.run("sounds");
        assertTrue(atCart.contains("at 80.5 64.0 0.5"), atCart);
        // 0.5 blocks per tick for the next 4 ticks moves the cart 2 blocks, so the sound should
        // follow from x 80.5 to 82.5.
        cart.velocityX = 0.5;
        String rolled = Game.run("tick 4", "sounds");
        assertTrue(rolled.contains("at 82.5 64.0 0.5"), rolled);
        cart.velocityX = 0;
        Game.run("click +10s", "tick");
        // 25 ticks have passed (1.25 s) plus the 10 s seek, which gives about 11 250 ms, checked
        // as 11 300 within 150.
        assertEquals(11_300, cart.playback().positionMs(Game.GAME.world().method_8503().method_3780()), 150);
        // Two Next clicks go wav, then mp3, then the cat disc, and a rejoining client must hear it
        // at the cart's new spot.
        assertTrue(Game.run("click Next", "click Next", "tick", "disconnect", "rejoin", "tick", "sounds").contains("sound minecraft:cat at 82.5 64.0 0.5"));
        String frame = Game.run("render");
        assertTrue(frame.contains("model music_disc_maker:block/cart_jukebox"), frame);
    }

    @Test
    void loopShuffleAndSeekDecideWhatPlays() {
        AlbumPlayback playback = new AlbumPlayback();
        class_1799 album = new class_1799(ModItems.ALBUM.get());
        album.method_57379(ModDataComponents.ALBUM_CONTENTS.get(), List.of(disc("a"), disc("b"), disc("c")));
        playback.load(album);
        playback.play(0);
        // From the first track a step of 2 reaches the third track, and one more step passes the
        // end of the album.
        playback.step(2, 0);
        playback.step(1, 0);
        assertFalse(playback.isPlaying(), "the end of the album stops it");
        playback.setLoop(true);
        playback.play(0);
        // With loop on, a step of 3 across three tracks wraps around to the first track.
        playback.step(3, 0);
        assertEquals("a", playback.currentTrack().title());
        playback.step(1, 0);
        // Turning shuffle on does not replace the track that is already current.
        playback.setShuffle(true);
        assertEquals("b", playback.currentTrack().title());
        // A seek before the start is clamped to 0.
        playback.seek(-500, 100);
        assertEquals(0, playback.positionMs(100));
        // A seek past the 2000 ms end is clamped to 1950, which is 50 ms before the end, so the
        // next tick ends the track.
        playback.seek(99_000, 100);
        assertEquals(1950, playback.positionMs(100));
        assertTrue(playback.tick(101), "a track moves on at its end");
    }
}
