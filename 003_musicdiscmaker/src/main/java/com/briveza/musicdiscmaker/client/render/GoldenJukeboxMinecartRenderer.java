package com.briveza.musicdiscmaker.client.render;

import com.briveza.musicdiscmaker.entity.GoldenJukeboxMinecart;

import net.minecraft.class_5617;
import net.minecraft.class_897;

public class GoldenJukeboxMinecartRenderer extends class_897<GoldenJukeboxMinecart> {
    public GoldenJukeboxMinecartRenderer(class_5617.class_5618 context) {
        super(context);
    }
}
