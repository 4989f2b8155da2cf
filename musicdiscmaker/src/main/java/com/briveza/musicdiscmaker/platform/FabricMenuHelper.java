/*
 * Registers and opens the mod's container screens on Fabric, as one implementation of IMenuHelper.
 * Each screen has two halves. A create…MenuType method builds an ExtendedScreenHandlerType whose
 * lambda rebuilds the menu on the client from decoded opening data. The matching open… method runs
 * on the server: it hands method_17355 a factory that supplies that opening data, a translated
 * title and the server-side menu. The opening data is a position, an entity id or a BoomboxSource.
 * Its codec in the type must match the generic type of the factory, or the client cannot decode
 * what the server sends.
 */
package com.briveza.musicdiscmaker.platform;

import com.briveza.musicdiscmaker.block.BoomboxBlockEntity;
import com.briveza.musicdiscmaker.block.DiscDyeingTableBlockEntity;
import com.briveza.musicdiscmaker.block.GoldenJukeboxBlockEntity;
import com.briveza.musicdiscmaker.block.MusicDiscMakerBlockEntity;
import com.briveza.musicdiscmaker.block.SpeakerBlockEntity;
import com.briveza.musicdiscmaker.entity.GoldenJukeboxMinecart;
import com.briveza.musicdiscmaker.menu.AlbumMenu;
import com.briveza.musicdiscmaker.menu.BoomboxMenu;
import com.briveza.musicdiscmaker.menu.BoomboxSource;
import com.briveza.musicdiscmaker.menu.DiscDyeingTableMenu;
import com.briveza.musicdiscmaker.menu.GoldenJukeboxMenu;
import com.briveza.musicdiscmaker.menu.MusicDiscMakerMenu;
import com.briveza.musicdiscmaker.menu.SpeakerMenu;
import com.briveza.musicdiscmaker.platform.services.IMenuHelper;

import net.fabricmc.fabric.api.screenhandler.v1.ExtendedScreenHandlerFactory;
import net.fabricmc.fabric.api.screenhandler.v1.ExtendedScreenHandlerType;
import net.minecraft.class_1297;
import net.minecraft.class_1657;
import net.minecraft.class_1661;
import net.minecraft.class_1703;
import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_2586;
import net.minecraft.class_3222;
import net.minecraft.class_3917;
import net.minecraft.class_9135;

public class FabricMenuHelper implements IMenuHelper {

    @Override
    public class_3917<MusicDiscMakerMenu> createMusicDiscMakerMenuType() {
        // The client calls this lambda when the opening data arrives, with data decoded by
        // class_2338.field_48404. It looks up the block entity in the level of the inventory's
        // owner (inv.field_7546) and returns null if that spot holds no maker, for example when
        // the block is gone by then.
        return new ExtendedScreenHandlerType<>((id, inv, data) -> {
            class_2586 be = inv.field_7546.method_73183().method_8321(data);
            return be instanceof MusicDiscMakerBlockEntity maker
                    ? new MusicDiscMakerMenu(id, inv, maker)
                    : null;
        }, class_2338.field_48404);
    }

    @Override
    public void openMusicDiscMakerMenu(class_3222 player, class_2338 pos) {
        // The anonymous factory captures pos. Everything it returns is computed when method_17355
        // asks for it, not when the factory is built.
        player.method_17355(new ExtendedScreenHandlerFactory<class_2338>() {
            @Override
            public class_2338 getScreenOpeningData(class_3222 serverPlayer) {
                // The value returned here is encoded and sent to the client, where it becomes the
                // data parameter of the lambda in createMusicDiscMakerMenuType.
                return pos;
            }

            @Override
            public class_2561 method_5476() {
                // This is a translation key, so the screen title is localised on the client.
                return class_2561.method_43471("gui.music_disc_maker.title");
            }

            @Override
            public class_1703 createMenu(int id, class_1661 inv, class_1657 viewer) {
                // The block entity is read again from the viewer's level when the menu is made. If
                // the block at pos was replaced, the result is null and no menu is built.
                class_2586 be = viewer.method_73183().method_8321(pos);
                return be instanceof MusicDiscMakerBlockEntity maker
                        ? new MusicDiscMakerMenu(id, inv, maker)
                        : null;
            }
        });
    }

    @Override
    public class_3917<GoldenJukeboxMenu> createGoldenJukeboxMenuType() {
        // This follows the same position lookup as the music disc maker type, but checks for a
        // golden jukebox block entity.
        return new ExtendedScreenHandlerType<>((id, inv, data) -> {
            class_2586 be = inv.field_7546.method_73183().method_8321(data);
            return be instanceof GoldenJukeboxBlockEntity jukebox
                    ? new GoldenJukeboxMenu(id, inv, jukebox)
                    : null;
        }, class_2338.field_48404);
    }

    @Override
    public void openGoldenJukeboxMenu(class_3222 player, class_2338 pos) {
        player.method_17355(new ExtendedScreenHandlerFactory<class_2338>() {
            @Override
            public class_2338 getScreenOpeningData(class_3222 serverPlayer) {
                return pos;
            }

            @Override
            public class_2561 method_5476() {
                return class_2561.method_43471("block.music_disc_maker.golden_jukebox");
            }

            @Override
            public class_1703 createMenu(int id, class_1661 inv, class_1657 viewer) {
                class_2586 be = viewer.method_73183().method_8321(pos);
                return be instanceof GoldenJukeboxBlockEntity jukebox
                        ? new GoldenJukeboxMenu(id, inv, jukebox)
                        : null;
            }
        });
    }

    @Override
    public class_3917<GoldenJukeboxMenu> createGoldenJukeboxCartMenuType() {
        // This uses the integer codec class_9135.field_48550 because openGoldenJukeboxCartMenu
        // sends an Integer entity id rather than a position.
        return new ExtendedScreenHandlerType<>((id, inv, data) -> {
            // This is the client side of openGoldenJukeboxCartMenu. It yields null when the
            // entity with the sent id is not a golden jukebox minecart.
            class_1297 entity = inv.field_7546.method_73183().method_8469(data);
            return entity instanceof GoldenJukeboxMinecart cart
                    ? new GoldenJukeboxMenu(id, inv, cart)
                    : null;
        }, class_9135.field_48550);
    }

    @Override
    public void openGoldenJukeboxCartMenu(class_3222 player, GoldenJukeboxMinecart cart) {
        player.method_17355(new ExtendedScreenHandlerFactory<Integer>() {
            @Override
            public Integer getScreenOpeningData(class_3222 serverPlayer) {
                // Sends the cart's numeric entity id from method_5628, which the client resolves
                // back to the entity through method_8469.
                return cart.method_5628();
            }

            @Override
            public class_2561 method_5476() {
                return class_2561.method_43471("entity.music_disc_maker.golden_jukebox_minecart");
            }

            @Override
            public class_1703 createMenu(int id, class_1661 inv, class_1657 viewer) {
                // When method_31481 is true, no menu is built. Otherwise the menu wraps the
                // captured cart object directly, with no world lookup.
                return cart.method_31481() ? null : new GoldenJukeboxMenu(id, inv, cart);
            }
        });
    }

    @Override
    public class_3917<SpeakerMenu> createSpeakerMenuType() {
        // The client side passes the decoded position straight into SpeakerMenu without looking up
        // a block entity. The server side passes the SpeakerBlockEntity itself, so SpeakerMenu is
        // built through two different constructors.
        return new ExtendedScreenHandlerType<>((id, inv, data) -> new SpeakerMenu(id, inv, data), class_2338.field_48404);
    }

    @Override
    public void openSpeakerMenu(class_3222 player, class_2338 pos) {
        player.method_17355(new ExtendedScreenHandlerFactory<class_2338>() {
            @Override
            public class_2338 getScreenOpeningData(class_3222 serverPlayer) {
                return pos;
            }

            @Override
            public class_2561 method_5476() {
                return class_2561.method_43471("block.music_disc_maker.speaker");
            }

            @Override
            public class_1703 createMenu(int id, class_1661 inv, class_1657 viewer) {
                class_2586 be = viewer.method_73183().method_8321(pos);
                // This is the same recheck as in openMusicDiscMakerMenu. A position without a
                // SpeakerBlockEntity yields null on the server.
                return be instanceof SpeakerBlockEntity speaker
                        ? new SpeakerMenu(id, inv, speaker)
                        : null;
            }
        });
    }

    @Override
    public class_3917<DiscDyeingTableMenu> createDiscDyeingTableMenuType() {
        return new ExtendedScreenHandlerType<>((id, inv, data) -> {
            // The position is decoded with class_2338.field_48404, then checked against
            // DiscDyeingTableBlockEntity before the menu is made.
            class_2586 be = inv.field_7546.method_73183().method_8321(data);
            return be instanceof DiscDyeingTableBlockEntity table
                    ? new DiscDyeingTableMenu(id, inv, table)
                    : null;
        }, class_2338.field_48404);
    }

    @Override
    public void openDiscDyeingTableMenu(class_3222 player, class_2338 pos) {
        player.method_17355(new ExtendedScreenHandlerFactory<class_2338>() {
            @Override
            public class_2338 getScreenOpeningData(class_3222 serverPlayer) {
                return pos;
            }

            @Override
            public class_2561 method_5476() {
                return class_2561.method_43471("block.music_disc_maker.disc_dyeing_table");
            }

            @Override
            public class_1703 createMenu(int id, class_1661 inv, class_1657 viewer) {
                class_2586 be = viewer.method_73183().method_8321(pos);
                return be instanceof DiscDyeingTableBlockEntity table
                        ? new DiscDyeingTableMenu(id, inv, table)
                        : null;
            }
        });
    }

    @Override
    public class_3917<BoomboxMenu> createBoomboxMenuType() {
        // BoomboxSource.STREAM_CODEC writes the whole source on the server and reads it on the
        // client. Both sides then build BoomboxMenu from the same source value, with no lookup
        // here.
        return new ExtendedScreenHandlerType<>(
                (id, inv, source) -> new BoomboxMenu(id, inv, source), BoomboxSource.STREAM_CODEC);
    }

    @Override
    public void openBoomboxMenu(class_3222 player, BoomboxSource source) {
        // A placed boombox must still be present at its position
        if (source.isPlaced()
                && !(player.method_51469().method_8321(source.pos()) instanceof BoomboxBlockEntity)) {
            // Nothing opens and the caller gets no signal. A source whose isPlaced() is false
            // never reaches the world check above.
            return;
        }
        player.method_17355(new ExtendedScreenHandlerFactory<BoomboxSource>() {
            @Override
            public BoomboxSource getScreenOpeningData(class_3222 serverPlayer) {
                return source;
            }

            @Override
            public class_2561 method_5476() {
                return class_2561.method_43471("block.music_disc_maker.boombox");
            }

            @Override
            public class_1703 createMenu(int id, class_1661 inv, class_1657 viewer) {
                // This reuses the captured source unchanged, so the server menu matches what
                // getScreenOpeningData sent to the client.
                return new BoomboxMenu(id, inv, source);
            }
        });
    }

    @Override
    public class_3917<AlbumMenu> createAlbumMenuType() {
        // The album screen reuses BoomboxSource and its codec as opening data, so the same kind of
        // source value drives both screens.
        return new ExtendedScreenHandlerType<>(
                (id, inv, source) -> new AlbumMenu(id, inv, source), BoomboxSource.STREAM_CODEC);
    }

    @Override
    public void openAlbumMenu(class_3222 player, BoomboxSource source) {
        // This opens immediately for any source and performs no world check beforehand. The same
        // source is used for the sent data and for the server menu.
        player.method_17355(new ExtendedScreenHandlerFactory<BoomboxSource>() {
            @Override
            public BoomboxSource getScreenOpeningData(class_3222 serverPlayer) {
                return source;
            }

            @Override
            public class_2561 method_5476() {
                return class_2561.method_43471("item.music_disc_maker.album");
            }

            @Override
            public class_1703 createMenu(int id, class_1661 inv, class_1657 viewer) {
                // The server menu is built from the captured source, just as the client builds it
                // from the decoded copy.
                return new AlbumMenu(id, inv, source);
            }
        });
    }
}
