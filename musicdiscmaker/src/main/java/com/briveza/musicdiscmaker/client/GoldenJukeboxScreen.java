/*
 * Shows and controls a golden jukebox's playback. Each button builds a payload from the menu's
 * playback at click time and sends it to the server. The background line reports the current disc,
 * track, position, length and modes from the same playback object.
 */
package com.briveza.musicdiscmaker.client;

import com.briveza.musicdiscmaker.event.AlbumPlayback;
import com.briveza.musicdiscmaker.menu.GoldenJukeboxMenu;
import com.briveza.musicdiscmaker.network.ConfigureJukeboxPayload;
import com.briveza.musicdiscmaker.network.ModNetwork;
import com.briveza.musicdiscmaker.network.ModPayload;
import com.briveza.musicdiscmaker.network.NavigateJukeboxPayload;
import com.briveza.musicdiscmaker.network.SeekJukeboxPayload;
import com.briveza.musicdiscmaker.network.ShuffleJukeboxPayload;

import java.util.function.Function;

import net.minecraft.class_1661;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_465;

/**
 * The golden jukebox, block or minecart: the current track and where it is, and its controls.
 */
public class GoldenJukeboxScreen extends class_465<GoldenJukeboxMenu> {
    /**
     * Ten seconds in milliseconds, the seek step of the two seek buttons.
     */
    private static final long SEEK_STEP_MS = 10_000;

    public GoldenJukeboxScreen(GoldenJukeboxMenu menu, class_1661 inventory, class_2561 title) {
        super(menu, inventory, title);
    }

    @Override
    protected void method_25426() {
        // Previous and next are sent as relative steps of -1 and +1.
        button("Prev", p -> new NavigateJukeboxPayload(-1));
        button("Next", p -> new NavigateJukeboxPayload(1));
        // The toggles send the opposite of the value the client shows now. A click while loop is
        // on sends false.
        button("Shuffle", p -> new ShuffleJukeboxPayload(!p.shuffle()));
        button("Loop", p -> new ConfigureJukeboxPayload(!p.loop()));
        // Going back is clamped at zero: at 4 s it sends 0, not -6000. Going forward is not capped
        // at the track length.
        button("-10s", p -> new SeekJukeboxPayload(Math.max(0, position(p) - SEEK_STEP_MS)));
        button("+10s", p -> new SeekJukeboxPayload(position(p) + SEEK_STEP_MS));
    }

    /**
     * The lambda reads the handler's playback on each click, so the payload reflects its state at
     * that moment.
     */
    private void button(String label, Function<AlbumPlayback, ModPayload> message) {
        method_37063(class_4185.method_46430(class_2561.method_43470(label),
                b -> ModNetwork.sendToServer(message.apply(field_2797.playback()))).method_46431());
    }

    /**
     * Asks the playback for its position at the tick count of the client's integrated server.
     */
    private long position(AlbumPlayback playback) {
        return playback.positionMs(field_22787.method_1576().method_3780());
    }

    @Override
    protected void method_2389(class_332 context, float delta, int mouseX, int mouseY) {
        AlbumPlayback playback = field_2797.playback();
        // For example, with the disc named "Disc" and track "Song", 42500 ms into 180000 ms, the
        // line shows "Disc Song 42s / 180s". Integer division drops the fractions.
        String state = !playback.isPlaying() ? "stopped"
                : playback.current().method_7964().getString() + (playback.currentTrack() == null ? "" : " " + playback.currentTrack().title())
                + " " + position(playback) / 1000 + "s / " + playback.lengthMs() / 1000 + "s";
        // Draws the line in grey at (8, 20) with " shuffle" and " loop" added when those modes are
        // on.
        context.method_51433(field_22793, state + (playback.shuffle() ? " shuffle" : "") + (playback.loop() ? " loop" : ""), 8, 20, 0x404040, false);
    }
}
