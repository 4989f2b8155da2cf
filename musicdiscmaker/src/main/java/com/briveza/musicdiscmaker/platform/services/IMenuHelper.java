/*
 * Pairs each menu's type factory with a server-side opener, for the disc maker, the golden jukebox
 * and its minecart, the speaker, the dyeing table, the boombox and the album. ModMenus calls the
 * create methods once for each type it registers. Each open method takes a server player together
 * with what the menu is opened on: a position, a cart or a BoomboxSource.
 */
package com.briveza.musicdiscmaker.platform.services;

import com.briveza.musicdiscmaker.entity.GoldenJukeboxMinecart;
import com.briveza.musicdiscmaker.menu.AlbumMenu;
import com.briveza.musicdiscmaker.menu.BoomboxMenu;
import com.briveza.musicdiscmaker.menu.BoomboxSource;
import com.briveza.musicdiscmaker.menu.DiscDyeingTableMenu;
import com.briveza.musicdiscmaker.menu.GoldenJukeboxMenu;
import com.briveza.musicdiscmaker.menu.MusicDiscMakerMenu;
import com.briveza.musicdiscmaker.menu.SpeakerMenu;

import net.minecraft.class_2338;
import net.minecraft.class_3222;
import net.minecraft.class_3917;

/**
 * The loader-specific side of the mod's menus: each menu's type and the server opener that sends
 * its opening data.
 */
public interface IMenuHelper {
    class_3917<MusicDiscMakerMenu> createMusicDiscMakerMenuType();

    void openMusicDiscMakerMenu(class_3222 player, class_2338 pos);

    class_3917<GoldenJukeboxMenu> createGoldenJukeboxMenuType();

    void openGoldenJukeboxMenu(class_3222 player, class_2338 pos);

    /**
     * Also returns a type over GoldenJukeboxMenu, so the cart uses the jukebox's menu class but
     * registers under a type of its own.
     */
    class_3917<GoldenJukeboxMenu> createGoldenJukeboxCartMenuType();

    void openGoldenJukeboxCartMenu(class_3222 player, GoldenJukeboxMinecart cart);

    class_3917<SpeakerMenu> createSpeakerMenuType();

    void openSpeakerMenu(class_3222 player, class_2338 pos);

    class_3917<DiscDyeingTableMenu> createDiscDyeingTableMenuType();

    void openDiscDyeingTableMenu(class_3222 player, class_2338 pos);

    class_3917<BoomboxMenu> createBoomboxMenuType();

    void openBoomboxMenu(class_3222 player, BoomboxSource source);

    /**
     * ModMenus calls this twice, once for the album registration and once for the golden album
     * registration.
     */
    class_3917<AlbumMenu> createAlbumMenuType();

    void openAlbumMenu(class_3222 player, BoomboxSource source);
}
