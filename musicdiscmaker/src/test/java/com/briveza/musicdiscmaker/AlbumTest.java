/*
 * Tests albums through Game.run, which takes command strings and returns a string that the
 * assertions search. The tests cover what an album opened from the hand accepts or refuses,
 * crafting a dyed album, dyeing a disc at the table, and the album dye recipe's matching, grid
 * size and codec round trips.
 */
package com.briveza.musicdiscmaker;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.briveza.musicdiscmaker.component.TrackKey;
import com.briveza.musicdiscmaker.item.AlbumItem;
import com.briveza.musicdiscmaker.recipe.AlbumDyeRecipe;
import com.briveza.musicdiscmaker.register.ModItems;
import com.briveza.musicdiscmaker.register.ModMenus;
import com.google.gson.JsonObject;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.class_1767;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_7923;
import net.minecraft.class_9129;
import net.minecraft.class_9694;
import org.junit.jupiter.api.Test;

class AlbumTest {
    @Test
    void anAlbumFromTheHandTakesDiscsAndRefusesBlankDiscsAndStone() {
        // Gives an album, a vanilla disc, a custom disc and stone, opens the album from the hand,
        // and tries to put each of the three into menu slots 0 to 2; the golden album is then used
        // from slot 0.
        String out = Game.run("close", "clear", "give music_disc_maker:album", "give minecraft:music_disc_cat",
                "give music_disc_maker:custom_music_disc", "give minecraft:stone", "use", "select 1", "put 0", "select 2", "put 1",
                "select 3", "put 2", "screen", "close", "clear", "select 0", "give music_disc_maker:golden_album", "use");
        // Only the vanilla disc lands in slot 0, and both the custom disc and the stone are
        // reported as refused.
        assertTrue(out.contains("slot 0: 1 minecraft:music_disc_cat") && out.contains("refuses 1 music_disc_maker:custom_music_disc")
                && out.contains("refuses 1 minecraft:stone"), out);
        assertTrue(out.contains("screen AlbumScreen: item.music_disc_maker.album"), out);
        // After the golden album is used, the type of the open menu must equal GOLDEN_ALBUM.
        assertEquals(ModMenus.GOLDEN_ALBUM.get(), Game.GAME.player.field_7512.method_17358());
        // without Additional Additions loaded, its album cannot be had
        assertTrue(Game.run("give additionaladditions:album").contains("no item"));
    }

    @Test
    void dyeCraftsAColouredAlbumOnceAndTheTableDyesADisc() {
        // Tries the album and red dye craft twice with one album and two dyes; the output must
        // show one red album and one failed match.
        String out = Game.run("close", "clear", "give music_disc_maker:album", "give minecraft:red_dye 2",
                "craft music_disc_maker:album minecraft:red_dye", "craft music_disc_maker:album minecraft:red_dye", "select 0", "item");
        assertTrue(out.contains("album_color=red with music_disc_maker:album_dyeing_red") && out.contains("no recipe matches"), out);
        assertTrue(out.contains("tint FFB02E26"), out);
        // Places a dyeing table at 40 64 0, opens it, puts the custom disc in slot 0 and the blue
        // dye in slot 1, then takes the result from slot 2.
        out = Game.run("clear", "give music_disc_maker:disc_dyeing_table", "place 40 64 0", "use 40 64 0",
                "give music_disc_maker:custom_music_disc", "give minecraft:blue_dye", "put 0", "select 1", "put 1", "take 2", "select 0", "item");
        assertTrue(out.contains("took 1 music_disc_maker:custom_music_disc disc_color=blue"), out);
        // The dyed disc reports the item property dyed = 1.0 and two tint values.
        assertTrue(out.contains("music_disc_maker:dyed = 1.0") && out.contains("tint FFFFFFFF FF3C44AA"), out);
        assertTrue(out.contains("music_disc_maker:variant = 0.041"), out);
    }

    @Test
    void theRecipeMatchesOnlyAnAlbumOfAnotherColourAndCrossesItsCodecs() throws Exception {
        // Path.of resolves against the working directory, so this test must run from the module
        // root to find the shipped recipe file.
        JsonObject json = new com.google.gson.Gson().fromJson(Files.readString(
                Path.of("src/main/resources/data/music_disc_maker/recipe/album_dyeing_red.json")), JsonObject.class);
        AlbumDyeRecipe recipe = AlbumDyeRecipe.MAP_CODEC.decode(json);
        class_1799 album = new class_1799(ModItems.ALBUM.get());
        class_1799 dye = new class_1799(class_7923.field_41178.method_10223(net.minecraft.class_2960.method_60655("minecraft", "red_dye")));
        // A 2 by 1 grid of an uncoloured album and red dye matches, and assembling it yields an
        // album whose colour is field_7964.
        assertTrue(recipe.method_17730(class_9694.method_59986(2, 1, List.of(album, dye)), null));
        assertEquals(class_1767.field_7964, AlbumItem.getColor(recipe.method_17729(class_9694.method_59986(2, 1, List.of(album, dye)), null)));
        AlbumItem.setColor(album, class_1767.field_7964);
        // Once the album already carries field_7964, the same grid must no longer match.
        assertFalse(recipe.method_17730(class_9694.method_59986(2, 1, List.of(album, dye)), null));
        // With class_1802.field_20391 in place of the album, the grid must not match either.
        assertFalse(recipe.method_17730(class_9694.method_59986(2, 1, List.of(new class_1799(class_1802.field_20391), dye)), null));
        // method_8113 must accept 2 by 1 and reject 1 by 1.
        assertTrue(recipe.method_8113(2, 1) && !recipe.method_8113(1, 1));
        class_9129 buf = new class_9129();
        AlbumDyeRecipe.STREAM_CODEC.encode(buf, recipe);
        // The copy from the stream round trip is compared with the original through their
        // MAP_CODEC encodings.
        AlbumDyeRecipe copy = AlbumDyeRecipe.STREAM_CODEC.decode(buf);
        assertEquals(AlbumDyeRecipe.MAP_CODEC.codec().encodeStart(recipe), AlbumDyeRecipe.MAP_CODEC.codec().encodeStart(copy));
        // Re-encoding must keep as many ingredients as the JSON file lists.
        assertEquals(json.get("ingredients").getAsJsonArray().size(),
                AlbumDyeRecipe.MAP_CODEC.codec().encodeStart(recipe).getAsJsonObject().getAsJsonArray("ingredients").size());
        // variantIndex must return 0 for null.
        assertEquals(0, TrackKey.variantIndex(null));
    }
}
