/*
 * Registers a block entity type for each of the mod's six blocks. Each type is built from a
 * constructor reference and the block it belongs to, which is read through a ModBlocks supplier.
 * Reading a ModBlocks field initialises that class first if it has not run yet, so the blocks
 * exist before their block entity types are built. The registrations run when this class
 * initialises.
 */
package com.briveza.musicdiscmaker.register;

import com.briveza.musicdiscmaker.block.BoomboxBlockEntity;
import com.briveza.musicdiscmaker.block.DiscDyeingTableBlockEntity;
import com.briveza.musicdiscmaker.block.DiscPedestalBlockEntity;
import com.briveza.musicdiscmaker.block.GoldenJukeboxBlockEntity;
import com.briveza.musicdiscmaker.block.MusicDiscMakerBlockEntity;
import com.briveza.musicdiscmaker.block.SpeakerBlockEntity;

import java.util.function.Supplier;

import net.minecraft.class_2248;
import net.minecraft.class_2586;
import net.minecraft.class_2591;
import net.minecraft.class_7923;

public final class ModBlockEntities {
    public static final Supplier<class_2591<MusicDiscMakerBlockEntity>> MUSIC_DISC_MAKER =
            register("music_disc_maker", MusicDiscMakerBlockEntity::new, ModBlocks.MUSIC_DISC_MAKER.get());
    public static final Supplier<class_2591<GoldenJukeboxBlockEntity>> GOLDEN_JUKEBOX =
            register("golden_jukebox", GoldenJukeboxBlockEntity::new, ModBlocks.GOLDEN_JUKEBOX.get());
    public static final Supplier<class_2591<DiscDyeingTableBlockEntity>> DISC_DYEING_TABLE =
            register("disc_dyeing_table", DiscDyeingTableBlockEntity::new, ModBlocks.DISC_DYEING_TABLE.get());
    public static final Supplier<class_2591<BoomboxBlockEntity>> BOOMBOX =
            register("boombox", BoomboxBlockEntity::new, ModBlocks.BOOMBOX.get());
    public static final Supplier<class_2591<SpeakerBlockEntity>> SPEAKER =
            register("speaker", SpeakerBlockEntity::new, ModBlocks.SPEAKER.get());
    public static final Supplier<class_2591<DiscPedestalBlockEntity>> DISC_PEDESTAL =
            register("disc_pedestal", DiscPedestalBlockEntity::new, ModBlocks.DISC_PEDESTAL.get());

    private ModBlockEntities() {}

    /**
     * Calling this empty method forces class initialisation, and that runs every registration in
     * the field initialisers above.
     */
    static void init() {}

    private static <T extends class_2586> Supplier<class_2591<T>> register(String path, class_2591.class_5559<T> factory,
                                                                           class_2248 block) {
        // method_20528 pairs the factory with its block, the builder's method_11034 is given null
        // as its only argument, and the built type is then registered under path in field_41181
        // and returned as a supplier.
        return ModRegistries.register(class_7923.field_41181, path, class_2591.class_2592.method_20528(factory, block).method_11034(null));
    }
}
