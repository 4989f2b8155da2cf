/*
 * Tests vanilla jukeboxes playing custom discs: playback that grows until the disc is taken back,
 * a late joiner starting at the elapsed time, silence for a client with a different protocol
 * version, and registry cleanup on world unload. The last test checks that a local track file is
 * sent only to a client whose cache lacks it and whose disc is still playing. play and bytesAt are
 * shared with SpeakerTest.
 */
package com.briveza.musicdiscmaker;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.briveza.musicdiscmaker.component.CustomTrackData;
import com.briveza.musicdiscmaker.event.ActiveDiscRegistry;
import com.briveza.musicdiscmaker.network.ModNetwork;
import com.briveza.musicdiscmaker.network.VersionPayload;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerWorldEvents;
import org.junit.jupiter.api.Test;

class JukeboxTest {
    /** Puts a disc of {@code track} into a new jukebox at X 64 20 and returns what the ticks after print. */
    static String play(int x, CustomTrackData track) {
        // Each call places a new jukebox at z 20 and puts a blank custom disc in the hand, so
        // tests at the same x must first take the earlier disc out.
        Game.run("close", "clear", "give minecraft:jukebox", "select 0", "place " + x + " 64 20", "give music_disc_maker:custom_music_disc");
        Game.GAME.held().method_57379(com.briveza.musicdiscmaker.register.ModDataComponents.CUSTOM_TRACK.get(), track);
        return Game.run("use " + x + " 64 20", "tick 20", "sounds");
    }

    /**
     * Reads the byte count the sound report gives for the jukebox at x. It returns 0 when there is
     * no such entry or its peak is 1000 or less, so near-silent output counts as nothing heard.
     */
    static long bytesAt(String sounds, int x) {
        Matcher m = Pattern.compile("at " + x + ".5 64.5 20.5: (\\d+) bytes, peak (\\d+)").matcher(sounds);
        return m.find() && Integer.parseInt(m.group(2)) > 1000 ? Long.parseLong(m.group(1)) : 0;
    }

    @Test
    void aCustomDiscInAJukeboxPlaysThereUntilTakenBack() {
        CustomTrackData track = new CustomTrackData(Game.server.base() + "/files/tone.wav", "T", "A", 2000);
        long first = bytesAt(play(30, track), 30);
        long later = bytesAt(Game.run("tick 5", "sounds"), 30);
        // The byte count must rise between the two readings, meaning the audio keeps streaming.
        assertTrue(first > 0 && later > first, first + " then " + later);
        String after = Game.run("use 30 64 20", "tick", "sounds", "inv");
        assertEquals(0, bytesAt(after, 30));
        // Taking the disc back must give an item that still carries its track URL.
        assertTrue(after.contains("url=" + track.url()), after);
    }

    @Test
    void aLateJoinerStartsAtTheElapsedTimePlusItsLagAndAMismatchedClientHearsNothing() {
        // 40 ticks have passed (140 − 100), which is 2000 ms, plus 30 ms of reported lag gives
        // 2030.
        assertEquals(2030, ActiveDiscRegistry.offsetMs(100, 140, 30));
        play(32, new CustomTrackData(Game.server.base() + "/files/tone.mp3", "T", "A", 3000));
        assertEquals(0, bytesAt(Game.run("disconnect", "tick", "sounds"), 32));
        assertTrue(bytesAt(Game.run("rejoin", "tick 10", "sounds"), 32) > 0);

        Game.run("use 32 64 20", "tick");
        // A client that reports a different protocol version must hear nothing from custom discs.
        ModNetwork.handleClientVersion(new VersionPayload(ModNetwork.PROTOCOL_VERSION + 1));
        assertEquals(0, bytesAt(play(34, new CustomTrackData(Game.server.base() + "/files/tone.wav", "T", "A", 2000)), 34));
        // Rejoining resets the reported version, so the next disc is heard again.
        Game.run("use 34 64 20", "disconnect", "rejoin", "tick");
        assertTrue(bytesAt(play(34, new CustomTrackData(Game.server.base() + "/files/tone.wav", "T", "A", 2000)), 34) > 0);

        // Unloading the world must empty the registry of active discs for that dimension.
        ServerWorldEvents.UNLOAD.invoker().onWorldUnload(Game.GAME.world().method_8503(), Game.GAME.world());
        assertTrue(ActiveDiscRegistry.of(Game.GAME.world().method_27983()).isEmpty());
        Game.run("use 34 64 20", "tick");
    }

    @Test
    void aLocalTrackIsDeliveredOnlyToAClientThatLacksIt() throws Exception {
        Path normalized = Files.createTempDirectory("mdm").resolve("t.mka");
        // The file is normalized and stored under its SHA-256 on the server side, as an upload
        // would store it.
        MusicDiscMaker.serverLoader().normalize(DiscMakerTest.AUDIO.resolve("tone-cbr.mp3"), normalized);
        byte[] data = Files.readAllBytes(normalized);
        String sha = ModNetwork.sha256(data);
        Files.createDirectories(ModNetwork.localTrackFile(true, sha).getParent());
        Files.write(ModNetwork.localTrackFile(true, sha), data);
        Path cached = ModNetwork.localTrackFile(false, sha);
        // The client's cached copy is removed so the first play must deliver it.
        Files.deleteIfExists(cached);
        CustomTrackData track = new CustomTrackData(CustomTrackData.LOCAL_PREFIX + sha, "t", "", 2000);
        assertTrue(bytesAt(play(36, track), 36) > 0);
        assertTrue(Files.exists(cached));
        Files.delete(cached);
        Game.run("use 36 64 20", "tick");
        // The cache was deleted behind the server's back, so no resend shows that the server
        // remembers this client already has the track.
        play(36, track);
        assertFalse(Files.exists(cached));
        Game.run("disconnect", "rejoin", "tick 2");
        assertTrue(Files.exists(cached), "a player who left is sent it again");
        Files.delete(cached);
        // 40 ticks is 2 s, the disc's full 2000 ms length, so a client rejoining after that
        // receives nothing.
        Game.run("disconnect", "tick 40", "rejoin", "tick 2");
        assertFalse(Files.exists(cached), "nor is a disc that has ended");
        Game.run("use 36 64 20", "tick");
    }
}
