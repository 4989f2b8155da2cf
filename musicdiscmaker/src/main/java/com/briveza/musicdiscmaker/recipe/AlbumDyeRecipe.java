/*
 * Defines a crafting recipe that recolors an album. The target color is read once from the
 * recipe's result stack. A grid matches only when it holds an album whose color differs from that
 * target and the base class's own check also passes. The crafted item is a one-count copy of the
 * found album with the new color set. Recipes are read from data through MAP_CODEC and sent over
 * the network through STREAM_CODEC, and the nested Serializer hands out both.
 */
package com.briveza.musicdiscmaker.recipe;

import com.briveza.musicdiscmaker.item.AlbumItem;
import com.briveza.musicdiscmaker.register.ModRecipeSerializers;
import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.class_1767;
import net.minecraft.class_1799;
import net.minecraft.class_1856;
import net.minecraft.class_1865;
import net.minecraft.class_1867;
import net.minecraft.class_1937;
import net.minecraft.class_2371;
import net.minecraft.class_7225;
import net.minecraft.class_7710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;
import net.minecraft.class_9694;

public final class AlbumDyeRecipe extends class_1867 {
    /**
     * Each decoded list is copied into a fixed-size class_2371 whose default element is
     * class_1856.field_9017. Encoding returns the list itself, since it is already a List.
     */
    private static final Codec<class_2371<class_1856>> INGREDIENTS_CODEC = class_1856.field_46096
            .listOf()
            .xmap(ingredients -> class_2371.method_10212(class_1856.field_9017, ingredients.toArray(class_1856[]::new)), ingredientList -> ingredientList);

    /**
     * A missing "group" becomes an empty string, and a missing "category" falls back to
     * class_7710.field_40251. The fields are listed in the same order as the constructor's
     * parameters, which apply relies on.
     */
    public static final MapCodec<AlbumDyeRecipe> MAP_CODEC = RecordCodecBuilder.mapCodec(instance -> instance.group(
            Codec.STRING.optionalFieldOf("group", "").forGetter(recipe -> recipe.groupName),
            class_7710.field_40252.fieldOf("category").orElse(class_7710.field_40251).forGetter(recipe -> recipe.bookCategory),
            class_1799.field_51397.fieldOf("result").forGetter(recipe -> recipe.resultStack),
            INGREDIENTS_CODEC.fieldOf("ingredients").forGetter(recipe -> recipe.ingredientList)
    ).apply(instance, AlbumDyeRecipe::new));

    public static final class_9139<class_9129, AlbumDyeRecipe> STREAM_CODEC = class_9139.method_56437(
            (buffer, recipe) -> {
                // The writer and the reader must keep the same order: group, category, ingredient
                // count, each ingredient, then result. Changing only one side misaligns every
                // later read.
                buffer.method_10814(recipe.groupName);
                buffer.method_10817(recipe.bookCategory);
                buffer.method_10804(recipe.ingredientList.size());
                for (class_1856 ingredient : recipe.ingredientList) {
                    class_1856.field_48355.encode(buffer, ingredient);
                }
                class_1799.field_48349.encode(buffer, recipe.resultStack);
            },
            buffer -> {
                String groupName = buffer.method_19772();
                class_7710 bookCategory = buffer.method_10818(class_7710.class);
                // The list is sized from the count written earlier, and replaceAll then fills each
                // slot in order with a decoded ingredient, so exactly that many ingredients are
                // read.
                class_2371<class_1856> ingredients = class_2371.method_10213(buffer.method_10816(), class_1856.field_9017);
                ingredients.replaceAll(unused -> class_1856.field_48355.decode(buffer));
                class_1799 resultStack = class_1799.field_48349.decode(buffer);
                return new AlbumDyeRecipe(groupName, bookCategory, resultStack, ingredients);
            }
    );

    private final String groupName;
    private final class_7710 bookCategory;
    private final class_1799 resultStack;
    private final class_2371<class_1856> ingredientList;
    /**
     * Derived from the result stack in the constructor. When it is null, the match check always
     * returns false.
     */
    private final class_1767 color;

    public AlbumDyeRecipe(
            String groupName,
            class_7710 bookCategory,
            class_1799 resultStack,
            class_2371<class_1856> ingredientList
    ) {
        super(groupName, bookCategory, resultStack, ingredientList);
        this.groupName = groupName;
        this.bookCategory = bookCategory;
        this.resultStack = resultStack;
        this.ingredientList = ingredientList;
        this.color = AlbumItem.getColor(resultStack);
    }

    @Override
    public class_1799 method_17729(class_9694 input, class_7225.class_7874 registries) {
        // Works on the first album found in slot order, and returns the empty stack when the grid
        // has none.
        class_1799 albumStack = findAlbum(input);
        if (albumStack.method_7960()) {
            return class_1799.field_8037;
        } else {
            return tinted(albumStack);
        }
    }

    @Override
    public class_1865<AlbumDyeRecipe> method_8119() {
        return ModRecipeSerializers.ALBUM_DYEING.get();
    }

    @Override
    public boolean method_17730(class_9694 input, class_1937 level) {
        if (this.color == null) {
            return false;
        } else {
            class_1799 albumStack = findAlbum(input);
            if (!albumStack.method_7960()) {
                class_1767 existingColor = AlbumItem.getColor(albumStack);
                // Dyeing an album to the color it already has is rejected. If the album already
                // carries the target color, the recipe fails even when the ingredients fit.
                return existingColor != this.color && super.method_17730(input, level);
            } else {
                return false;
            }
        }
    }

    @Override
    public boolean method_8113(int width, int height) {
        // The grid needs at least two slots: a 1x2 grid passes and a 1x1 grid fails.
        return width * height >= 2;
    }

    private class_1799 tinted(class_1799 albumStack) {
        // Working on a copy leaves the grid's stack untouched. Setting the count to 1 means a
        // stack of several albums still yields a single tinted album.
        class_1799 copy = albumStack.method_7972();
        copy.method_7939(1);
        AlbumItem.setColor(copy, this.color);
        return copy;
    }

    private static class_1799 findAlbum(class_9694 input) {
        // Slots are scanned from index 0 upward and the first album is returned, so when there are
        // several albums only the earliest is used.
        for (int slot = 0; slot < input.method_59983(); slot++) {
            class_1799 stack = input.method_59984(slot);
            if (AlbumItem.isAlbum(stack)) {
                return stack;
            }
        }

        return class_1799.field_8037;
    }

    /**
     * Only exposes the two codecs. The recipe obtains the registered serializer through
     * ModRecipeSerializers.ALBUM_DYEING.
     */
    public static final class Serializer implements class_1865<AlbumDyeRecipe> {
        @Override
        public MapCodec<AlbumDyeRecipe> method_53736() {
            return MAP_CODEC;
        }

        @Override
        public class_9139<class_9129, AlbumDyeRecipe> method_56104() {
            return STREAM_CODEC;
        }
    }
}
