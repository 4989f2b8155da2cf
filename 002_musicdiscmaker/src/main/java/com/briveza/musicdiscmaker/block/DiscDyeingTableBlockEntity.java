package com.briveza.musicdiscmaker.block;

import com.briveza.musicdiscmaker.register.ModBlockEntities;

import net.minecraft.class_1277;
import net.minecraft.class_2338;
import net.minecraft.class_2586;
import net.minecraft.class_2680;

/**
 * The disc dyeing table: a disc and a dye go in, the dyed disc comes out.
 */
public class DiscDyeingTableBlockEntity extends class_2586 {
    public static final int DISC = 0;
    public static final int DYE = 1;
    public static final int OUTPUT = 2;

    private final class_1277 inventory = new class_1277(3);

    public DiscDyeingTableBlockEntity(class_2338 pos, class_2680 state) {
        super(ModBlockEntities.DISC_DYEING_TABLE.get(), pos, state);
    }

    public class_1277 inventory() {
        return inventory;
    }
}
