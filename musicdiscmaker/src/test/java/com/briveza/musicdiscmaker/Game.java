package com.briveza.musicdiscmaker;

import com.briveza.musicdiscmaker.lavaplayer.MusicLoaderImpl;
import com.briveza.musicdiscmaker.lavaplayer.api.IAudioSource;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;

import net.minecraft.StandInGame;
import standin.SoundCloudServer;

/** The stand-in game with the mod, started once for all tests of this JVM. */
final class Game {
    private static final ByteArrayOutputStream OUT = new ByteArrayOutputStream();
    static SoundCloudServer server;
    static final StandInGame GAME = start();

    private Game() {}

    private static StandInGame start() {
        try {
            StandInGame game = new StandInGame(new PrintStream(OUT, true, StandardCharsets.UTF_8));
            game.start();
            server = SoundCloudServer.start(DiscMakerTest.AUDIO);
            // lavaplayer's first track loads its natives and pools; tests count ticks after that
            try (IAudioSource warm = new MusicLoaderImpl().openTrustedFile(DiscMakerTest.AUDIO.resolve("tone.wav"), 0)) {
                for (int i = 0; i < 500 && warm.read(new byte[4096], 0, 4096) == 0; i++) {
                    Thread.sleep(10);
                }
            }
            return game;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs the actions and returns what they printed. */
    static String run(String... actions) {
        OUT.reset();
        for (String action : actions) {
            GAME.run(action);
        }
        return OUT.toString(StandardCharsets.UTF_8);
    }
}
