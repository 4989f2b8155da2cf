/*
 * Creates and registers the mod's six blocks under the mod's namespace, each with the settings
 * that settings() returns. Every field is a supplier that returns the instance it registered.
 * Registration happens when the class initialises, which is triggered either by init or by another
 * class reading one of the fields.
 */
package com.briveza.musicdiscmaker.register;

import com.briveza.musicdiscmaker.block.BoomboxBlock;
import com.briveza.musicdiscmaker.block.DiscDyeingTableBlock;
import com.briveza.musicdiscmaker.block.DiscPedestalBlock;
import com.briveza.musicdiscmaker.block.GoldenJukeboxBlock;
import com.briveza.musicdiscmaker.block.MusicDiscMakerBlock;
import com.briveza.musicdiscmaker.block.SpeakerBlock;

import java.util.function.Supplier;

import net.minecraft.class_2248;
import net.minecraft.class_4970;
import net.minecraft.class_7923;

public final class ModBlocks {
    /**
     * Each block is built eagerly here, not lazily; the supplier only hands back the instance that
     * was already registered.
     */
    public static final Supplier<class_2248> MUSIC_DISC_MAKER = register("music_disc_maker", new MusicDiscMakerBlock(settings()));
    public static final Supplier<class_2248> GOLDEN_JUKEBOX = register("golden_jukebox", new GoldenJukeboxBlock(settings()));
    public static final Supplier<class_2248> DISC_DYEING_TABLE = register("disc_dyeing_table", new DiscDyeingTableBlock(settings()));
    public static final Supplier<class_2248> BOOMBOX = register("boombox", new BoomboxBlock(settings()));
    public static final Supplier<class_2248> SPEAKER = register("speaker", new SpeakerBlock(settings()));
    public static final Supplier<class_2248> DISC_PEDESTAL = register("disc_pedestal", new DiscPedestalBlock(settings()));

    private ModBlocks() {}

    static void init() {}

    /**
     * Calls method_9637 once for every block instead of sharing a single result among them.
     */
    private static class_4970.class_2251 settings() {
        return class_4970.class_2251.method_9637();
    }

    private static Supplier<class_2248> register(String path, class_2248 block) {
        return ModRegistries.register(class_7923.field_41175, path, block);
    }
}
