package com.briveza.musicdiscmaker.block;

import com.briveza.musicdiscmaker.register.ModBlockEntities;

import net.minecraft.class_1277;
import net.minecraft.class_2338;
import net.minecraft.class_2586;
import net.minecraft.class_2680;

/**
 * A jukebox that plays every disc of the album in its one slot.
 */
public class GoldenJukeboxBlockEntity extends class_2586 {
    private final class_1277 inventory = new class_1277(1);

    public GoldenJukeboxBlockEntity(class_2338 pos, class_2680 state) {
        super(ModBlockEntities.GOLDEN_JUKEBOX.get(), pos, state);
    }

    public class_1277 inventory() {
        return inventory;
    }
}
