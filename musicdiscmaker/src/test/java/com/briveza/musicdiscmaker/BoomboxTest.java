/*
 * Tests the boombox placed in the world, carried by the player, and its source stream codec and
 * handle pose math. Both play tests start from GoldenJukeboxTest.holdAlbum, drive the game through
 * Game.run command scripts, and check where sounds are reported in the returned text. The carried
 * test moves the player and puts them back at 0.5 64 0.5 at the end.
 */
package com.briveza.musicdiscmaker;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.briveza.musicdiscmaker.block.BoomboxBlock;
import com.briveza.musicdiscmaker.client.render.BoomboxHandle;
import com.briveza.musicdiscmaker.menu.BoomboxSource;
import com.briveza.musicdiscmaker.register.ModBlocks;

import java.util.List;

import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_4587;
import net.minecraft.class_9129;
import org.joml.Matrix4f;
import org.junit.jupiter.api.Test;

class BoomboxTest {
    @Test
    void aPlacedBoomboxPlaysItsAlbumAndDropsItsHandleWhenStopped() {
        GoldenJukeboxTest.holdAlbum();
        // Places the boombox at 100 64 0 while facing west, opens it, puts the held album in slot
        // 0, plays, and skips to the next track.
        String out = Game.run("give music_disc_maker:boombox", "select 1", "facing west", "place 100 64 0", "block 100 64 0",
                "use 100 64 0", "select 0", "put 0", "click Play", "tick 20", "sounds", "render", "click Next", "tick 10", "screen");
        // Placing while facing west must give facing=east, with the sound at the block centre
        // 100.5 64.5 0.5.
        assertTrue(out.contains("facing=east") && out.contains("at 100.5 64.5 0.5"), out);
        // The expected handle model transform while the boombox is playing; after Stop it must no
        // longer be rendered.
        String handleUp = "model music_disc_maker:block/boombox_handle [0.00 0.00 -1.00 101.00; 0.00 1.00 0.00 64.00; 1.00 0.00 0.00 0.00]";
        assertTrue(out.contains(handleUp), out);
        // After disconnecting and rejoining, the sound must resume at the block.
        assertTrue(Game.run("disconnect", "rejoin", "tick 20", "sounds", "use 100 64 0").contains("at 100.5 64.5 0.5"));
        out = Game.run("click Stop", "tick", "sounds", "render");
        // Stop must remove both the sound at the block and this handle pose.
        assertFalse(out.contains("at 100.5 64.5 0.5") || out.contains(handleUp), out);
        // Plays again, then places a vanilla jukebox at the same spot; the sound at the block must
        // end.
        out = Game.run("click Play", "tick 5", "close", "give minecraft:jukebox", "select 0", "place 100 64 0", "tick 2", "sounds");
        assertFalse(out.contains("at 100.5 64.5 0.5"), "a boombox that is gone stops");
    }

    @Test
    void aCarriedBoomboxPlaysAtItsHolderAndStopsWhenDropped() {
        GoldenJukeboxTest.holdAlbum();
        // Opens the boombox from hotbar slot 1 with the open_boombox key binding instead of
        // placing it, then plays the album.
        Game.run("give music_disc_maker:boombox", "select 1", "key key.music_disc_maker.open_boombox", "tick 2", "select 0", "put 0",
                "click Play", "tick 20");
        String playing = Game.run("sounds", "select 1", "item");
        // While playing, the item reports playing = 1.0 and the sound sits at the player's
        // position.
        assertTrue(playing.contains("music_disc_maker:playing = 1.0") && playing.contains("at 0.5 64.0 0.5"), playing);
        // After the player moves to x 5.5, the sound must follow within two ticks.
        Game.GAME.player.method_5814(5.5, 64, 0.5);
        assertTrue(Game.run("tick 2", "sounds").contains("at 5.5 64.0 0.5"));
        // Disconnecting must reset playing to 0.0, and rejoining must bring back 1.0 after twenty
        // ticks.
        assertTrue(Game.run("disconnect", "item").contains("playing = 0.0") && Game.run("rejoin", "tick 20", "sounds", "item").contains("playing = 1.0"));
        Game.run("key key.music_disc_maker.open_boombox", "tick 2");
        assertFalse(Game.run("take 0", "tick 2", "sounds").contains("at 5.5 64.0 0.5"), "taking the album out stops it");
        // Starts playback again, then runs the clear command; the sound at the player must stop.
        String dropped = Game.run("select 0", "put 0", "click Play", "tick 2", "clear", "tick 2", "sounds");
        assertFalse(dropped.contains("at 5.5 64.0 0.5"), dropped);
        // Restores the player's starting position so later tests begin from the same spot.
        Game.GAME.player.method_5814(0.5, 64, 0.5);
    }

    @Test
    void theSourceCrossesItsCodecAndTheHandleFollowsTheFacing() {
        // Both kinds of source, placed at a position and held with 4, must come back equal after a
        // STREAM_CODEC round trip.
        for (BoomboxSource source : List.of(BoomboxSource.placed(new class_2338(1, 2, 3)), BoomboxSource.held(4))) {
            class_9129 buf = new class_9129();
            BoomboxSource.STREAM_CODEC.encode(buf, source);
            assertEquals(source, BoomboxSource.STREAM_CODEC.decode(buf));
        }
        // Each facing constant is paired with the yaw that yawOf must return for a boombox state
        // with that FACING.
        float[] yaws = {0, 180, 270, 90};
        class_2350[] facings = {class_2350.field_11043, class_2350.field_11035, class_2350.field_11039, class_2350.field_11034};
        for (int i = 0; i < 4; i++) {
            assertEquals(yaws[i], BoomboxHandle.yawOf(ModBlocks.BOOMBOX.get().method_9564().method_11657(BoomboxBlock.FACING, facings[i])));
        }
        // For the default state of class_2246.field_10223, yawOf returns 0.
        assertEquals(0, BoomboxHandle.yawOf(class_2246.field_10223.method_9564()));
        class_4587 up = new class_4587();
        // With yaw 90 and second argument 0, pose must produce a -90 degree Y rotation about the
        // point 0.5, 0.5, 0.5, within 1e-5.
        BoomboxHandle.pose(up, 90, 0);
        class_4587 down = new class_4587();
        BoomboxHandle.pose(down, 90, 1);
        assertTrue(up.method_23760().method_23761().equals(new Matrix4f().translate(0.5f, 0.5f, 0.5f).rotateY((float) Math.toRadians(-90))
                .translate(-0.5f, -0.5f, -0.5f), 1e-5f));
        // Changing the second argument from 0 to 1 must change the resulting matrix.
        assertNotEquals(up.method_23760().method_23761(), down.method_23760().method_23761());
    }
}
