/*
 * Makes discs from a URL or an uploaded local file and renames the finished disc. Buttons send
 * URL, rename and cancel requests to the server for the maker's position. The tick method watches
 * the maker's status and, after a failed server resolve, resolves the URL once with this client's
 * loader. Results return to the client thread.
 */
package com.briveza.musicdiscmaker.client;

import com.briveza.musicdiscmaker.MusicDiscMaker;
import com.briveza.musicdiscmaker.block.MusicDiscMakerBlockEntity;
import com.briveza.musicdiscmaker.component.CustomTrackData;
import com.briveza.musicdiscmaker.menu.MusicDiscMakerMenu;
import com.briveza.musicdiscmaker.network.CancelDiscPayload;
import com.briveza.musicdiscmaker.network.ClientResolvedTrackPayload;
import com.briveza.musicdiscmaker.network.ModNetwork;
import com.briveza.musicdiscmaker.network.RenameDiscPayload;
import com.briveza.musicdiscmaker.network.ResolveUrlPayload;
import com.briveza.musicdiscmaker.register.ModDataComponents;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.Locale;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;

import net.minecraft.class_1661;
import net.minecraft.class_1799;
import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_342;
import net.minecraft.class_4185;
import net.minecraft.class_465;

/**
 * The disc maker: a URL to make a disc from, a name for it, or a local file to upload.
 */
public class MusicDiscMakerScreen extends class_465<MusicDiscMakerMenu> {
    /**
     * The three text inputs for the URL, the new name and the local file path.
     */
    private class_342 urlField;
    private class_342 nameField;
    private class_342 fileField;
    /** The pending URL this client already tried to resolve itself, so it tries once. */
    private String clientTried;
    /**
     * Status text for client-side failures and uploads. An empty message is not drawn.
     */
    private String message = "";

    public MusicDiscMakerScreen(MusicDiscMakerMenu menu, class_1661 inventory, class_2561 title) {
        super(menu, inventory, title);
    }

    @Override
    protected void method_25426() {
        // Fields go at y 10, 40 and 70. Each button follows the field it reads from.
        urlField = field(10);
        // The URL is sent as typed. The server's resolve ignores blank input.
        button("Create", () -> ModNetwork.sendToServer(new ResolveUrlPayload(pos(), urlField.method_1882())));
        nameField = field(40);
        button("Rename", () -> ModNetwork.sendToServer(new RenameDiscPayload(pos(), nameField.method_1882())));
        button("Cancel", () -> ModNetwork.sendToServer(new CancelDiscPayload(pos())));
        fileField = field(70);
        button("Upload", this::upload);
    }

    private class_342 field(int y) {
        // Every field is 200 by 20 at x 10. The length cap of 1024 allows long URLs and paths.
        class_342 field = new class_342(field_22793, 10, y, 200, 20, class_2561.method_43470(""));
        field.method_1880(1024);
        return method_37063(field);
    }

    private void button(String label, Runnable action) {
        method_37063(class_4185.method_46430(class_2561.method_43470(label), b -> action.run()).method_46431());
    }

    /**
     * Requests are keyed by the position of the maker block the menu shows.
     */
    private class_2338 pos() {
        return field_2797.maker().method_11016();
    }

    /** When the server could not resolve the pending URL, this client tries with its own loader. */
    @Override
    public void method_25393() {
        MusicDiscMakerBlockEntity maker = field_2797.maker();
        String url = maker.pendingUrl();
        // Acts only on a failed status with a pending URL not tried yet. Later ticks in the same
        // failure return here.
        if (maker.status() != MusicDiscMakerBlockEntity.Status.FAILED || url == null || url.equals(clientTried)) {
            return;
        }
        // Marked tried before the async work starts, so the ticks that follow do not launch a
        // second resolve.
        clientTried = url;
        class_2338 pos = pos();
        // Resolution runs on the common pool. The outcome is handed back to the client thread
        // before any screen state changes.
        CompletableFuture.supplyAsync(() -> MusicDiscMakerBlockEntity.toTrack(url, MusicDiscMaker.clientLoader().resolve(url)))
                .whenComplete((track, error) -> field_22787.execute(() -> {
                    // A null track means the async step failed. Its exception is a
                    // CompletionException, so the cause holds the loader's message.
                    if (track == null) {
                        message = "Could not resolve: " + error.getCause().getMessage();
                        return;
                    }
                    // The client remembers the track so its own loader can play it, then sends it
                    // to the server.
                    ClientTrackFallback.remember(track);
                    ModNetwork.sendToServer(new ClientResolvedTrackPayload(pos, track));
                }));
    }

    /** Normalizes the file with this client's loader, keeps a copy, and sends it to the server. */
    private void upload() {
        // The typed path is trimmed. A bad path fails here on the client thread, before anything
        // is sent.
        Path input = Path.of(fileField.method_1882().trim());
        class_2338 pos = pos();
        message = "Uploading " + input.getFileName();
        CompletableFuture.runAsync(() -> {
            try {
                // The hash is unknown until the normalized bytes exist, so the file is first
                // written under a random name.
                Path normalized = ModNetwork.localTrackFile(false, UUID.randomUUID().toString());
                MusicDiscMaker.clientLoader().normalize(input, normalized);
                byte[] data = Files.readAllBytes(normalized);
                String sha256 = ModNetwork.sha256(data);
                // Renamed to its SHA-256 name. Uploading the same audio again replaces the earlier
                // copy.
                Files.move(normalized, ModNetwork.localTrackFile(false, sha256), StandardCopyOption.REPLACE_EXISTING);
                // Only the last extension is stripped: "song.mp3" becomes "song", "a.b.ogg"
                // becomes "a.b", and "song" stays as it is.
                String name = input.getFileName().toString().replaceFirst("\\.[^.]*$", "");
                // Sending happens on the client thread, with the hash and name that were derived.
                field_22787.execute(() -> ModNetwork.sendLocalAudio(pos, sha256, name, data, ModNetwork::sendToServer));
            } catch (Exception e) {
                // Any failure in normalizing, reading, hashing or moving ends here as a message.
                field_22787.execute(() -> message = "Upload failed: " + e.getMessage());
            }
        });
    }

    @Override
    protected void method_2389(class_332 context, float delta, int mouseX, int mouseY) {
        MusicDiscMakerBlockEntity maker = field_2797.maker();
        // The status is lowercased for display: RESOLVING shows as "resolving".
        String status = maker.status().name().toLowerCase(Locale.ROOT);
        // Lines go at y 100, 112 and 124. The pending URL is shown only while there is one.
        context.method_51433(field_22793, "Status: " + status + (maker.pendingUrl() == null ? "" : " " + maker.pendingUrl()), 10, 100, 0x404040, false);
        class_1799 output = maker.inventory().method_5438(MusicDiscMakerBlockEntity.OUTPUT);
        // The "Made" line appears only when the output disc has a custom track.
        CustomTrackData track = output.method_57824(ModDataComponents.CUSTOM_TRACK.get());
        if (track != null) {
            context.method_51433(field_22793, "Made: " + output.method_7964().getString() + " (" + track.title() + ")", 10, 112, 0x404040, false);
        }
        if (!message.isEmpty()) {
            context.method_51433(field_22793, message, 10, 124, 0x404040, false);
        }
    }
}
