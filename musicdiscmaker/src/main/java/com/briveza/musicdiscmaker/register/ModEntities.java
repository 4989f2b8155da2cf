/*
 * Registers the golden jukebox minecart entity type under the mod's namespace. The type is built
 * from the minecart's constructor with category field_17715 and the id given to method_5905.
 * Calling init only forces the class to initialise.
 */
package com.briveza.musicdiscmaker.register;

import com.briveza.musicdiscmaker.entity.GoldenJukeboxMinecart;

import java.util.function.Supplier;

import net.minecraft.class_1299;
import net.minecraft.class_1311;
import net.minecraft.class_7923;

public final class ModEntities {
    public static final Supplier<class_1299<GoldenJukeboxMinecart>> GOLDEN_JUKEBOX_MINECART = ModRegistries.register(
            class_7923.field_41177, "golden_jukebox_minecart",
            class_1299.class_1300.method_5903(GoldenJukeboxMinecart::new, class_1311.field_17715).method_5905("golden_jukebox_minecart"));

    private ModEntities() {}

    static void init() {}
}
