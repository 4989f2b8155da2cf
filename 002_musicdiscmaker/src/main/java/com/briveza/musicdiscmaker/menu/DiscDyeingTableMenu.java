package com.briveza.musicdiscmaker.menu;

import com.briveza.musicdiscmaker.block.DiscDyeingTableBlockEntity;
import com.briveza.musicdiscmaker.register.ModMenus;

import net.minecraft.class_1657;
import net.minecraft.class_1661;
import net.minecraft.class_1703;
import net.minecraft.class_1735;
import net.minecraft.class_1799;

/**
 * The disc dyeing table's menu: a disc and a dye in, the dyed disc out.
 */
public class DiscDyeingTableMenu extends class_1703 {
    private final DiscDyeingTableBlockEntity table;

    public DiscDyeingTableMenu(int syncId, class_1661 inventory, DiscDyeingTableBlockEntity table) {
        super(ModMenus.DISC_DYEING_TABLE.get(), syncId);
        this.table = table;
        for (int slot = 0; slot < 3; slot++) {
            method_7621(new class_1735(table.inventory(), slot, 0, 0));
        }
    }

    public DiscDyeingTableBlockEntity table() {
        return table;
    }

    @Override
    public boolean method_7597(class_1657 player) {
        return !table.method_11015();
    }

    @Override
    public class_1799 method_7601(class_1657 player, int slot) {
        return class_1799.field_8037;
    }
}
