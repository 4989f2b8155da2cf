package com.briveza.musicdiscmaker.register;

import com.briveza.musicdiscmaker.MusicDiscMaker;

import java.util.function.Supplier;

import net.minecraft.class_2378;
import net.minecraft.class_2960;

/**
 * Registers every block, item, block entity, entity, menu, data component and recipe serializer,
 * in an order where each may use the ones before it.
 */
public final class ModRegistries {
    private ModRegistries() {}

    public static void init() {
        ModDataComponents.init();
        ModBlocks.init();
        ModItems.init();
        ModBlockEntities.init();
        ModEntities.init();
        ModMenus.init();
        ModRecipeSerializers.init();
    }

    static <V, T extends V> Supplier<T> register(class_2378<V> registry, String path, T value) {
        T registered = class_2378.method_10230(registry, class_2960.method_60655(MusicDiscMaker.MOD_ID, path), value);
        return () -> registered;
    }
}
