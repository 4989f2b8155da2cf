/*
 * Builds the dyeing table's three-slot menu over the block entity's inventory: a
 * CustomMusicDiscItem slot, a dye slot, and an output slot. The output shows the table's result
 * rather than its container stack. Taking from it calls takeResult, so the table decides both what
 * is shown and what is spent. The menu stays valid while the table's removal flag is false.
 */
package com.briveza.musicdiscmaker.menu;

import com.briveza.musicdiscmaker.block.DiscDyeingTableBlockEntity;
import com.briveza.musicdiscmaker.item.CustomMusicDiscItem;
import com.briveza.musicdiscmaker.register.ModMenus;

import net.minecraft.class_1277;
import net.minecraft.class_1657;
import net.minecraft.class_1661;
import net.minecraft.class_1703;
import net.minecraft.class_1735;
import net.minecraft.class_1769;
import net.minecraft.class_1799;

/**
 * The disc dyeing table's menu: a custom disc and a dye in, the dyed disc out.
 */
public class DiscDyeingTableMenu extends class_1703 {
    private final DiscDyeingTableBlockEntity table;

    public DiscDyeingTableMenu(int syncId, class_1661 inventory, DiscDyeingTableBlockEntity table) {
        super(ModMenus.DISC_DYEING_TABLE.get(), syncId);
        this.table = table;
        class_1277 slots = table.inventory();
        method_7621(new class_1735(slots, DiscDyeingTableBlockEntity.DISC, 0, 0) {
            @Override
            public boolean method_7680(class_1799 stack) {
                return stack.method_7909() instanceof CustomMusicDiscItem;
            }
        });
        method_7621(new class_1735(slots, DiscDyeingTableBlockEntity.DYE, 0, 0) {
            @Override
            public boolean method_7680(class_1799 stack) {
                return stack.method_7909() instanceof class_1769;
            }
        });
        // The output shows what the inputs make; taking it uses them up.
        method_7621(new class_1735(slots, DiscDyeingTableBlockEntity.OUTPUT, 0, 0) {
            @Override
            public class_1799 method_7677() {
                // Asked of the table on every read, so the shown stack follows the current inputs.
                return table.result();
            }

            @Override
            public boolean method_7680(class_1799 stack) {
                // Nothing can be placed here; players can only take.
                return false;
            }

            @Override
            public class_1799 method_7671(int amount) {
                // The requested amount is ignored, and the whole result comes from the table at
                // once.
                return table.takeResult();
            }
        });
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
