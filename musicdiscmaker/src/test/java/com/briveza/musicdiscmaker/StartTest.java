/*
 * Checks mod start-up and wire formats. It counts the payload types, receivers, renderers,
 * providers and models registered, and sends each payload through its codec and back. It checks
 * the legacy payload ids and wrap's rejection of bad input, and that a reload reads a changed
 * device pose file. The counts are hard-coded, so they must be changed along with any
 * registration.
 */
package com.briveza.musicdiscmaker;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.briveza.musicdiscmaker.client.render.DeviceModelPoses;
import com.briveza.musicdiscmaker.client.render.DevicePartModels;
import com.briveza.musicdiscmaker.component.CustomTrackData;
import com.briveza.musicdiscmaker.network.*;
import com.briveza.musicdiscmaker.register.ModItems;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.UUID;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.client.rendering.v1.BlockEntityRendererRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.ColorProviderRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.EntityRendererRegistry;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_2338;
import net.minecraft.class_2960;
import net.minecraft.class_3929;
import net.minecraft.class_5272;
import net.minecraft.class_8710;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class StartTest {
    static final CustomTrackData TRACK = new CustomTrackData("http://127.0.0.1/a.wav", "A", "B", 2000);
    static final class_2338 POS = new class_2338(1, 64, -2);

    @Test
    void theModStartsWithEveryRegistrationInPlace() {
        // Runs a game tick before the registries are counted.
        Game.GAME.tick();
        assertEquals(13, PayloadTypeRegistry.playC2S().codecs().size());
        assertEquals(13, PayloadTypeRegistry.playS2C().codecs().size());
        assertEquals(13, ServerPlayNetworking.receivers().size());
        assertEquals(13, ClientPlayNetworking.receivers().size());
        assertEquals(8, class_3929.providers().size());
        assertEquals(3, BlockEntityRendererRegistry.FACTORIES.size());
        assertEquals(1, EntityRendererRegistry.FACTORIES.size());
        assertEquals(2, class_5272.providers(ModItems.CUSTOM_MUSIC_DISC.get()).size());
        assertEquals(3, ColorProviderRegistry.ITEM.providers.size());
        // Every part of DevicePartModels must have a model loaded.
        for (DevicePartModels.Part part : DevicePartModels.Part.values()) {
            assertTrue(DevicePartModels.model(part) != null, part.name());
        }
        assertEquals(60, DeviceModelPoses.current().boomboxDownAngle());
    }

    @Test
    void everyPayloadCrossesThroughItsCodecAndWrap() {
        // One of each payload type except LocalAudio, whose byte array is checked separately
        // below.
        List<ModPayload> all = List.of(new PlayDiscPayload(POS, TRACK, 5), new PlayVanillaDiscPayload(POS, class_2960.method_60655("minecraft", "cat"), 7),
                new StopDiscPayload(POS), new SpeakerSetPayload(POS, List.of(POS, new class_2338(0, 0, 0))), new VersionPayload(3),
                new BoomboxPlayPayload(UUID.randomUUID(), TRACK, 7, POS, -1), new BoomboxStopPayload(UUID.randomUUID()),
                new BoomboxStatePayload(UUID.randomUUID(), true), new GoldenCartPlayPayload(4, TRACK, 9), new GoldenCartStopPayload(4),
                new GoldenCartSyncPayload(4, 100), new ResolveUrlPayload(POS, "http://x"), new RenameDiscPayload(POS, "n"),
                new CancelDiscPayload(POS), new ClientResolvedTrackPayload(POS, TRACK), new AudioLagPayload(POS, 30),
                new BoomboxAudioLagPayload(UUID.randomUUID(), 20), new ConfigureJukeboxPayload(true), new SeekJukeboxPayload(1500),
                new NavigateJukeboxPayload(-1), new ShuffleJukeboxPayload(true), new ControlBoomboxPayload(ControlBoomboxPayload.Action.NEXT),
                new OpenEquippedBoomboxPayload());
        for (ModPayload msg : all) {
            class_8710 wrapped = ModPayloadTypes.wrap(msg);
            // Each wrapped payload is sent in the direction whose client-to-server registry holds
            // its type, and otherwise server to client.
            PayloadTypeRegistry direction = PayloadTypeRegistry.playC2S().codecs().containsKey(wrapped.method_56479())
                    ? PayloadTypeRegistry.playC2S() : PayloadTypeRegistry.playS2C();
            // After encoding and decoding, the payload must equal the original.
            assertEquals(wrapped, direction.transfer(wrapped), msg.toString());
        }
        LocalAudioPayload chunk = new LocalAudioPayload(POS, "id", "name", 1, 2, new byte[] {1, 2, 3});
        LocalAudioPayload copy = ((ModPayloadTypes.LocalAudio) PayloadTypeRegistry.playS2C().transfer(ModPayloadTypes.wrap(chunk))).inner();
        // Arrays compare by identity, so each byte is turned into an int with "+ 0" and the
        // contents are compared as lists.
        assertEquals(List.of(1, 2, 3), List.of(copy.data()[0] + 0, copy.data()[1] + 0, copy.data()[2] + 0));
        assertEquals("play_vanilla_disc", LegacyPayloadIds.path(all.get(1)));
        assertEquals("music_disc_maker:speaker_set", LegacyPayloadIds.of(all.get(3)).toString());
        assertThrows(NullPointerException.class, () -> LegacyPayloadIds.path(null));
        // LocalAudio has no legacy id and is rejected.
        assertThrows(IllegalArgumentException.class, () -> LegacyPayloadIds.path(chunk));
        assertThrows(NullPointerException.class, () -> ModPayloadTypes.wrap(null));
        // A ModPayload given as a lambda is not one of the known types, so wrap rejects it.
        assertThrows(IllegalArgumentException.class, () -> ModPayloadTypes.wrap(buf -> { }));
    }

    @Test
    void posesFollowAChangedJsonOnReload(@TempDir Path dir) throws Exception {
        Path json = dir.resolve("assets/music_disc_maker/device_model_poses.json");
        Files.createDirectories(json.getParent());
        Files.writeString(json, Files.readString(Path.of("src/main/resources/assets/music_disc_maker/device_model_poses.json"))
                .replace("\"boomboxDownAngle\": 60", "\"boomboxDownAngle\": 45"));
        System.setProperty("standin.resources", dir.toString());
        try {
            Game.run("reload");
            assertEquals(45, DeviceModelPoses.current().boomboxDownAngle());
        } finally {
            System.clearProperty("standin.resources");
            Game.run("reload");
        }
        assertFalse(DeviceModelPoses.current().boomboxDownAngle() == 45);
    }
}
