/*
 * Tests the music disc maker block. The covered cases are making a disc from a URL and renaming
 * it, uploading a local file whose stored copy can be read back, taking a client-resolved track
 * only for the pending URL, cancelling a request, and building an upload from chunks that arrive
 * out of order. serve runs once, before any test, and builds the two loaders. openMaker places a
 * maker, opens it and inserts a blank disc, and made reads the track on the output slot, which is
 * null while nothing has been made.
 */
package com.briveza.musicdiscmaker;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.briveza.musicdiscmaker.block.MusicDiscMakerBlockEntity;
import com.briveza.musicdiscmaker.component.CustomTrackData;
import com.briveza.musicdiscmaker.lavaplayer.MusicLoaderImpl;
import com.briveza.musicdiscmaker.lavaplayer.api.IAudioSource;
import com.briveza.musicdiscmaker.network.ClientResolvedTrackPayload;
import com.briveza.musicdiscmaker.network.LocalAudioPayload;
import com.briveza.musicdiscmaker.network.ModNetwork;
import com.briveza.musicdiscmaker.register.ModDataComponents;

import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.class_2338;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class DiscMakerTest {
    /**
     * Test audio files are shared with the lavaplayer module and resolved to an absolute path, so
     * later lookups do not depend on the working directory.
     */
    static final Path AUDIO = Path.of("../lavaplayer/src/test/resources/audio").toAbsolutePath();

    @BeforeAll
    static void serve() throws Exception {
        // the server's loader gets a SoundCloud API base where nothing answers; the client's the stand-in
        System.setProperty(MusicLoaderImpl.SOUNDCLOUD_API_PROPERTY, "http://127.0.0.1:9");
        MusicDiscMaker.serverLoader();
        // Only the client loader is built against the test server, so a SoundCloud page in the
        // pending-URL test can only be resolved on the client and must come back through a
        // ClientResolvedTrackPayload.
        System.setProperty(MusicLoaderImpl.SOUNDCLOUD_API_PROPERTY, Game.server.base());
        MusicDiscMaker.clientLoader();
        System.clearProperty(MusicLoaderImpl.SOUNDCLOUD_API_PROPERTY);
    }

    /** Places a maker at X 64 Z, opens it and puts a blank disc in; returns its block entity. */
    static MusicDiscMakerBlockEntity openMaker(int x, int z) {
        // Clearing the inventory first keeps slot 0 holding the maker when it is placed, and "put
        // 0" then moves the blank disc into the opened maker.
        Game.run("close", "clear", "give music_disc_maker:music_disc_maker", "select 0", "place " + x + " 64 " + z, "use " + x + " 64 " + z,
                "give music_disc_maker:custom_music_disc", "put 0");
        return (MusicDiscMakerBlockEntity) Game.GAME.world().method_8321(new class_2338(x, 64, z));
    }

    static CustomTrackData made(MusicDiscMakerBlockEntity maker) {
        return maker.inventory().method_5438(MusicDiscMakerBlockEntity.OUTPUT).method_57824(ModDataComponents.CUSTOM_TRACK.get());
    }

    @Test
    void createMakesADiscFromAUrlAndRenameNamesIt() {
        MusicDiscMakerBlockEntity maker = openMaker(10, 0);
        String url = Game.server.base() + "/files/tone.wav";
        Game.run("type 0 " + url, "click Create", "tick 20", "type 1 My Tone", "click Rename", "tick");
        // The WAV carries no tags, so the maker falls back to the default title and artist and
        // records a 2000 ms length.
        assertEquals(new CustomTrackData(url, "Unknown title", "Unknown artist", 2000), made(maker));
        assertTrue(Game.run("take 1").contains("custom_name=My Tone"));
    }

    @Test
    void uploadMakesALocalDiscWhoseStoredFilePlays() throws Exception {
        MusicDiscMakerBlockEntity maker = openMaker(12, 0);
        Game.run("type 2 " + AUDIO.resolve("tone.mp3"), "click Upload", "tick 60");
        CustomTrackData track = made(maker);
        assertEquals("tone", track.title());
        // A decoded MP3 length can vary slightly, so about 2.96 s is accepted within 60 ms either
        // way.
        assertEquals(2960, track.durationMs(), 60);
        // A local disc's URL is the local prefix followed by the file's SHA-256, which here
        // locates the server-side copy.
        String sha = track.url().substring(CustomTrackData.LOCAL_PREFIX.length());
        try (IAudioSource source = MusicDiscMaker.serverLoader().openTrustedFile(ModNetwork.localTrackFile(true, sha), 0)) {
            byte[] buffer = new byte[4096];
            int read = 0;
            // The source can return 0 bytes until decoding starts, so it is polled up to 200
            // times, 5 ms apart (about 1 s), stopping at the first non-empty read.
            for (int i = 0; i < 200 && read == 0; i++, Thread.sleep(5)) {
                read = source.read(buffer, 0, buffer.length);
            }
            assertTrue(read > 0);
        }
    }

    @Test
    void onlyThePendingUrlTakesAClientResolvedTrackAndCancelDropsALateResult() {
        MusicDiscMakerBlockEntity maker = openMaker(14, 0);
        class_2338 pos = maker.method_11016();
        Game.run("type 0 https://soundcloud.com/tester/tone", "click Create", "tick");
        assertEquals("https://soundcloud.com/tester/tone", maker.pendingUrl());
        // The payload's URL differs from the pending one, so the maker must ignore it and the
        // output stays empty.
        ModNetwork.handleClientResolvedTrack(new ClientResolvedTrackPayload(pos, new CustomTrackData("http://other", "X", "Y", 1)), Game.GAME.player);
        assertNull(made(maker));
        Game.run("tick 40");
        // The 40 ticks give the client loader time to resolve the page and send back the track for
        // the pending URL.
        assertEquals(new CustomTrackData("https://soundcloud.com/tester/tone", "Tone", "tester", 2000), made(maker));

        Game.run("take 1", "give music_disc_maker:custom_music_disc", "put 0", "type 0 " + Game.server.base() + "/files/tone.wav",
                "click Create", "click Cancel", "tick 20");
        assertNull(made(maker));
        // An empty URL starts no request, and the maker stays IDLE.
        Game.run("type 0 ", "click Create", "tick");
        assertEquals(MusicDiscMakerBlockEntity.Status.IDLE, maker.status());
    }

    @Test
    void uploadChunksAssembleOutOfOrderButNotPastTheLimit(@TempDir Path dir) throws Exception {
        MusicDiscMakerBlockEntity maker = openMaker(16, 0);
        class_2338 pos = maker.method_11016();
        Path normalized = dir.resolve("t.mka");
        MusicDiscMaker.clientLoader().normalize(AUDIO.resolve("tone.wav"), normalized);
        byte[] data = Files.readAllBytes(normalized);
        String sha = ModNetwork.sha256(data);
        int half = data.length / 2;
        // One byte more than the normalized-size limit, so a chunk this large must be refused.
        byte[] tooBig = new byte[(int) MusicLoaderImpl.MAX_NORMALIZED_BYTES + 1];
        ModNetwork.handleLocalAudio(new LocalAudioPayload(pos, sha, "big", 0, 2, tooBig), Game.GAME.player);
        ModNetwork.handleLocalAudio(new LocalAudioPayload(pos, sha, "big", 1, 2, java.util.Arrays.copyOfRange(data, half, data.length)), Game.GAME.player);
        // The oversized first chunk is rejected, so the genuine second half alone assembles
        // nothing.
        assertNull(made(maker));
        // The matching first half arrives after the second half, showing that chunks are put
        // together by index rather than by arrival order.
        ModNetwork.handleLocalAudio(new LocalAudioPayload(pos, sha, "t", 0, 2, java.util.Arrays.copyOf(data, half)), Game.GAME.player);
        assertEquals("local:" + sha, made(maker).url());
    }
}
