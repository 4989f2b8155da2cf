/*
 * Creates and registers the mod's items under the mod's namespace. Five standalone items use the
 * settings from single(), and five block items use default settings. Block items read ModBlocks
 * fields, which initialises that class first if needed. The empty init triggers the registrations.
 */
package com.briveza.musicdiscmaker.register;

import com.briveza.musicdiscmaker.item.AlbumItem;
import com.briveza.musicdiscmaker.item.BoomboxItem;
import com.briveza.musicdiscmaker.item.CustomMusicDiscItem;
import com.briveza.musicdiscmaker.item.GoldenJukeboxMinecartItem;

import java.util.function.Supplier;

import net.minecraft.class_1747;
import net.minecraft.class_1792;
import net.minecraft.class_2248;
import net.minecraft.class_7923;

public final class ModItems {
    public static final Supplier<class_1792> CUSTOM_MUSIC_DISC = register("custom_music_disc", new CustomMusicDiscItem(single()));
    /**
     * The boolean separates the plain album (false) from the golden one (true); both are built
     * from AlbumItem.
     */
    public static final Supplier<class_1792> ALBUM = register("album", new AlbumItem(single(), false));
    public static final Supplier<class_1792> GOLDEN_ALBUM = register("golden_album", new AlbumItem(single(), true));
    /**
     * The boombox has its own item class tied to the boombox block and uses single() settings, so
     * it is not made through blockItem.
     */
    public static final Supplier<class_1792> BOOMBOX = register("boombox", new BoomboxItem(ModBlocks.BOOMBOX.get(), single()));
    public static final Supplier<class_1792> GOLDEN_JUKEBOX_MINECART =
            register("golden_jukebox_minecart", new GoldenJukeboxMinecartItem(single()));
    public static final Supplier<class_1792> MUSIC_DISC_MAKER = blockItem("music_disc_maker", ModBlocks.MUSIC_DISC_MAKER.get());
    public static final Supplier<class_1792> GOLDEN_JUKEBOX = blockItem("golden_jukebox", ModBlocks.GOLDEN_JUKEBOX.get());
    public static final Supplier<class_1792> DISC_DYEING_TABLE = blockItem("disc_dyeing_table", ModBlocks.DISC_DYEING_TABLE.get());
    public static final Supplier<class_1792> SPEAKER = blockItem("speaker", ModBlocks.SPEAKER.get());
    public static final Supplier<class_1792> DISC_PEDESTAL = blockItem("disc_pedestal", ModBlocks.DISC_PEDESTAL.get());

    private ModItems() {}

    static void init() {}

    private static class_1792.class_1793 single() {
        // Makes new settings on each call with 1 passed to method_7889; the five items registered
        // directly use it.
        return new class_1792.class_1793().method_7889(1);
    }

    private static Supplier<class_1792> blockItem(String path, class_2248 block) {
        // Block items get plain settings without the method_7889 call that single() adds.
        return register(path, new class_1747(block, new class_1792.class_1793()));
    }

    private static Supplier<class_1792> register(String path, class_1792 item) {
        return ModRegistries.register(class_7923.field_41178, path, item);
    }
}
