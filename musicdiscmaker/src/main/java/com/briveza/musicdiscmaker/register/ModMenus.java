package com.briveza.musicdiscmaker.register;

import com.briveza.musicdiscmaker.menu.AlbumMenu;
import com.briveza.musicdiscmaker.menu.BoomboxMenu;
import com.briveza.musicdiscmaker.menu.DiscDyeingTableMenu;
import com.briveza.musicdiscmaker.menu.GoldenJukeboxMenu;
import com.briveza.musicdiscmaker.menu.MusicDiscMakerMenu;
import com.briveza.musicdiscmaker.menu.SpeakerMenu;
import com.briveza.musicdiscmaker.platform.Services;

import java.util.function.Supplier;

import net.minecraft.class_1703;
import net.minecraft.class_3917;
import net.minecraft.class_7923;

/**
 * Registers one menu type per screen, each created by the loader-specific Services.MENU helper and
 * registered under the mod's namespace. Reading Services.MENU initialises Services, so a missing
 * helper implementation fails here with IllegalStateException. The album and golden album get
 * separate types from two calls to createAlbumMenuType. The golden jukebox and its cart likewise
 * have separate types over the same GoldenJukeboxMenu class.
 */
public final class ModMenus {
    public static final Supplier<class_3917<MusicDiscMakerMenu>> MUSIC_DISC_MAKER =
            register("music_disc_maker", Services.MENU.createMusicDiscMakerMenuType());
    public static final Supplier<class_3917<GoldenJukeboxMenu>> GOLDEN_JUKEBOX =
            register("golden_jukebox", Services.MENU.createGoldenJukeboxMenuType());
    public static final Supplier<class_3917<GoldenJukeboxMenu>> GOLDEN_JUKEBOX_CART =
            register("golden_jukebox_cart", Services.MENU.createGoldenJukeboxCartMenuType());
    public static final Supplier<class_3917<DiscDyeingTableMenu>> DISC_DYEING_TABLE =
            register("disc_dyeing_table", Services.MENU.createDiscDyeingTableMenuType());
    public static final Supplier<class_3917<BoomboxMenu>> BOOMBOX = register("boombox", Services.MENU.createBoomboxMenuType());
    public static final Supplier<class_3917<AlbumMenu>> ALBUM = register("album", Services.MENU.createAlbumMenuType());
    /**
     * This second call gives the golden album its own type; AlbumTest checks that the menu opened
     * by a golden album has this type and not ALBUM.
     */
    public static final Supplier<class_3917<AlbumMenu>> GOLDEN_ALBUM = register("golden_album", Services.MENU.createAlbumMenuType());
    public static final Supplier<class_3917<SpeakerMenu>> SPEAKER = register("speaker", Services.MENU.createSpeakerMenuType());

    private ModMenus() {}

    static void init() {}

    /**
     * The class_1703 bound ties each registered type to a menu class.
     */
    private static <T extends class_1703> Supplier<class_3917<T>> register(String path, class_3917<T> type) {
        return ModRegistries.register(class_7923.field_41187, path, type);
    }
}
