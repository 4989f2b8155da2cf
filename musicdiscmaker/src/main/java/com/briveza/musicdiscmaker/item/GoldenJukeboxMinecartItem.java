/*
 * Spawns a golden jukebox minecart above the block the item is used on, then uses up one item from
 * the stack and reports success.
 */
package com.briveza.musicdiscmaker.item;

import com.briveza.musicdiscmaker.entity.GoldenJukeboxMinecart;
import com.briveza.musicdiscmaker.register.ModEntities;

import net.minecraft.class_1269;
import net.minecraft.class_1792;
import net.minecraft.class_1838;
import net.minecraft.class_2338;

/**
 * Places a golden jukebox minecart on the clicked block.
 */
public class GoldenJukeboxMinecartItem extends class_1792 {
    public GoldenJukeboxMinecartItem(class_1793 settings) {
        super(settings);
    }

    @Override
    public class_1269 method_7884(class_1838 context) {
        class_2338 pos = context.method_8037();
        GoldenJukeboxMinecart cart = ModEntities.GOLDEN_JUKEBOX_MINECART.get().method_5883(context.method_8045());
        // Centres the cart on the block and puts it one block higher: block (3, 64, -2) gives
        // (3.5, 65, -1.5).
        cart.method_5814(pos.method_10263() + 0.5, pos.method_10264() + 1, pos.method_10260() + 0.5);
        context.method_8045().method_8649(cart);
        context.method_8041().method_7934(1);
        return class_1269.field_5812;
    }
}
