/*
 * Tests speakers that relay a jukebox or boombox. They play the jukebox's track while linked, stay
 * silent once unlinked or stopped, and can be linked to a boombox before or during play. A
 * reflective call to the private horn pose method checks how the horn turns on floor, wall and
 * ceiling. The first test reuses JukeboxTest.play, so it works with the jukebox at 32 64 20.
 */
package com.briveza.musicdiscmaker;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.briveza.musicdiscmaker.block.SpeakerBlock.HornTurn;
import com.briveza.musicdiscmaker.component.CustomTrackData;
import com.briveza.musicdiscmaker.event.SpeakerNetwork;

import java.lang.reflect.Method;

import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2738;
import net.minecraft.class_4587;
import org.joml.Matrix4f;
import org.junit.jupiter.api.Test;

class SpeakerTest {
    @Test
    void linkedSpeakersPlayTheJukeboxesTrackUntilItStopsOrTheyAreUnlinked() {
        // Two speakers are linked to the jukebox, one on the floor and one at 33 65 19 placed
        // facing south and turned Left, and Link is confirmed on the jukebox each time.
        Game.run("close", "clear", "select 0", "give minecraft:jukebox", "place 32 64 20", "give music_disc_maker:speaker 2", "facing north",
                "place 32 64 18", "place 33 65 19 south", "use 32 64 18", "click Link", "tick", "use 32 64 20", "tick",
                "use 33 65 19", "click Left", "click Link", "tick");
        // While a link is open the render shows an outline box at the second speaker.
        assertTrue(Game.run("render").contains("outline class_238[minX=33.0, minY=65.0"));
        // Any earlier disc in this jukebox is taken out before play inserts a new one.
        Game.run("use 32 64 20", "tick");
        String sounds = JukeboxTest.play(32, new CustomTrackData(Game.server.base() + "/files/tone.mp3", "T", "A", 3000)) + Game.run("tick 10", "sounds");
        assertTrue(sounds.contains("at 32.5 64.5 18.5") && sounds.contains("at 33.5 65.5 19.5"), sounds);
        assertTrue(Game.run("disconnect", "rejoin", "tick 10", "sounds").contains("at 33.5 65.5 19.5"));
        // A rejoin plus close must not leave the link outline drawn.
        assertFalse(Game.run("render").contains("outline"));
        Game.run("close", "use 32 64 20", "tick");
        assertFalse(Game.run("sounds").contains("at 32.5 64.5 18.5"));
        // Only the first speaker is unlinked, so the second must keep relaying the next disc.
        Game.run("use 32 64 18", "click Unlink", "tick", "close", "give music_disc_maker:custom_music_disc");
        sounds = JukeboxTest.play(32, new CustomTrackData(Game.server.base() + "/files/tone.wav", "T", "A", 2000));
        assertTrue(!sounds.contains("at 32.5 64.5 18.5") && sounds.contains("at 33.5 65.5 19.5"), sounds);
        Game.run("use 32 64 20", "tick");
        // Clearing the speaker network must drop every link for the jukebox.
        SpeakerNetwork.clear(Game.GAME.world().method_8503());
        assertTrue(SpeakerNetwork.speakers(Game.GAME.world(), new class_2338(32, 64, 20)).isEmpty());
    }

    @Test
    void speakersRelayAPlacedBoomboxLinkedBeforeOrWhileItPlays() {
        GoldenJukeboxTest.holdAlbum();
        // The first speaker is linked to the boombox before play starts and the second after Play,
        // and both must then sound.
        Game.run("give music_disc_maker:boombox", "give music_disc_maker:speaker 2", "select 1", "place 70 64 0", "select 2",
                "place 70 64 2", "place 72 64 0", "use 70 64 2", "click Link", "tick", "close", "use 70 64 0", "use 70 64 0", "select 0", "put 0",
                "click Play", "tick", "close", "select 2", "use 72 64 0", "click Link", "tick", "close", "use 70 64 0", "tick 20");
        String sounds = Game.run("sounds");
        assertTrue(sounds.contains("at 70.5 64.5 2.5") && sounds.contains("at 72.5 64.5 0.5"), sounds);
        // Stopping the boombox must silence the speakers too.
        assertFalse(Game.run("use 70 64 0", "click Stop", "tick", "sounds").contains("at 72.5 64.5 0.5"));
    }

    /**
     * Gets the private poseBlock through reflection and returns the matrix it leaves on a new
     * stack for a north-facing horn.
     */
    static Matrix4f horn(class_2738 face, HornTurn turn) throws Exception {
        Method pose = Class.forName("com.briveza.musicdiscmaker.client.render.SpeakerHorn")
                .getDeclaredMethod("poseBlock", class_4587.class, class_2738.class, class_2350.class, HornTurn.class);
        pose.setAccessible(true);
        class_4587 matrices = new class_4587();
        pose.invoke(null, matrices, face, class_2350.field_11043, turn);
        return matrices.method_23760().method_23761();
    }

    @Test
    void theHornTurnsAndShiftsForItsSurfaceAndTheCeilingMirrorsIt() throws Exception {
        Matrix4f center = horn(class_2738.field_12475, HornTurn.CENTER);
        // With no turn on the floor the pose is the identity matrix.
        assertTrue(center.equals(new Matrix4f(), 1e-5f), "a north floor horn at the centre stays as modelled");
        // Left and right turns give the m20 entry opposite signs, so they rotate in opposite
        // directions.
        assertTrue(horn(class_2738.field_12475, HornTurn.LEFT).m20() * horn(class_2738.field_12475, HornTurn.RIGHT).m20() < 0);
        // The ceiling pose flips the model, so its left turn must give the same m20 as the
        // floor's.
        assertEquals(horn(class_2738.field_12475, HornTurn.LEFT).m20(), horn(class_2738.field_12473, HornTurn.LEFT).m20(), 1e-5,
                "the ceiling's flip mirrors the turn back to the same side");
        // A wall horn is shifted differently from a floor horn, shown by a different m30
        // translation.
        assertNotEquals(horn(class_2738.field_12471, HornTurn.LEFT).m30(), horn(class_2738.field_12475, HornTurn.LEFT).m30());
    }
}
