package com.briveza.musicdiscmaker.block;

import com.briveza.musicdiscmaker.register.ModBlockEntities;
import com.briveza.musicdiscmaker.register.ModDataComponents;

import net.minecraft.class_1277;
import net.minecraft.class_1767;
import net.minecraft.class_1769;
import net.minecraft.class_1799;
import net.minecraft.class_2338;
import net.minecraft.class_2586;
import net.minecraft.class_2680;

/**
 * The disc dyeing table: a disc and a dye go in, the disc dyed that colour waits in the output
 * until it is taken, which uses up one of each.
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

    /** The dyed disc the inputs make, or empty when they make none. */
    public class_1799 result() {
        class_1799 disc = inventory.method_5438(DISC);
        if (disc.method_7960() || !(inventory.method_5438(DYE).method_7909() instanceof class_1769 dye)) {
            return class_1799.field_8037;
        }
        class_1767 color = dye.method_7802();
        if (color == disc.method_57824(ModDataComponents.DISC_COLOR.get())) {
            return class_1799.field_8037;
        }
        class_1799 dyed = disc.method_46651(1);
        dyed.method_57379(ModDataComponents.DISC_COLOR.get(), color);
        return dyed;
    }

    /** Takes the dyed disc, using up one disc and one dye. */
    public class_1799 takeResult() {
        class_1799 dyed = result();
        if (!dyed.method_7960()) {
            inventory.method_5434(DISC, 1);
            inventory.method_5434(DYE, 1);
        }
        return dyed;
    }
}
