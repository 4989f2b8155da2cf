/*
 * Registers the album dyeing recipe serializer under the mod's namespace when the class
 * initialises; the empty init only triggers that.
 */
package com.briveza.musicdiscmaker.register;

import com.briveza.musicdiscmaker.recipe.AlbumDyeRecipe;

import java.util.function.Supplier;

import net.minecraft.class_1865;
import net.minecraft.class_7923;

public final class ModRecipeSerializers {
    public static final Supplier<class_1865<AlbumDyeRecipe>> ALBUM_DYEING =
            ModRegistries.register(class_7923.field_41189, "album_dyeing", new AlbumDyeRecipe.Serializer());

    private ModRecipeSerializers() {}

    static void init() {}
}
