package com.briveza.musicdiscmaker.client.render;

import java.util.Locale;
import java.util.function.Function;

import net.minecraft.class_1087;

/**
 * The separately drawn parts of the mod's devices, each a model of its own, and the lookup the
 * renderers draw them through.
 */
public final class DevicePartModels {
    public enum Part {
        BOOMBOX_BODY, BOOMBOX_HANDLE, SPEAKER_BODY, SPEAKER_HORN_FLOOR, SPEAKER_HORN_WALL, CART_JUKEBOX;

        /** The model's path under the mod's models folder, such as block/boombox_body. */
        public String path() {
            return "block/" + name().toLowerCase(Locale.ROOT);
        }
    }

    private static Function<Part, class_1087> provider = part -> null;

    private DevicePartModels() {}

    public static void installProvider(Function<Part, class_1087> lookup) {
        provider = lookup;
    }

    /** The part's baked model, or null when it is missing. */
    public static class_1087 model(Part part) {
        return provider.apply(part);
    }
}
