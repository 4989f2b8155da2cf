package com.briveza.musicdiscmaker.menu;

import com.briveza.musicdiscmaker.register.ModMenus;

import net.minecraft.class_1657;
import net.minecraft.class_1661;
import net.minecraft.class_1703;
import net.minecraft.class_1799;

/**
 * The boombox's menu, placed or held: Play, Stop and Next.
 */
public class BoomboxMenu extends class_1703 {
    private final BoomboxSource source;

    public BoomboxMenu(int syncId, class_1661 inventory, BoomboxSource source) {
        super(ModMenus.BOOMBOX.get(), syncId);
        this.source = source;
    }

    public BoomboxSource source() {
        return source;
    }

    @Override
    public boolean method_7597(class_1657 player) {
        return true;
    }

    @Override
    public class_1799 method_7601(class_1657 player, int slot) {
        return class_1799.field_8037;
    }
}
