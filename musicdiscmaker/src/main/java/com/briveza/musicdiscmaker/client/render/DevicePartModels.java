package com.briveza.musicdiscmaker.client.render;

import java.util.Locale;
import java.util.function.Function;

import net.minecraft.class_1087;
import net.minecraft.class_1921;
import net.minecraft.class_2680;
import net.minecraft.class_310;
import net.minecraft.class_4587;
import net.minecraft.class_4597;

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

    /** Draws the part, when its model is there, as the given block state under the matrices' pose. */
    static void draw(Part part, class_2680 state, class_4587 matrices, class_4597 vertexConsumers,
                     int light, int overlay) {
        class_1087 model = model(part);
        if (model != null) {
            class_310.method_1551().method_1541().method_3350().method_3367(matrices.method_23760(),
                    vertexConsumers.getBuffer(class_1921.method_23577()), state, model, 1, 1, 1, light, overlay);
        }
    }
}
