package com.briveza.musicdiscmaker.client;

import com.briveza.musicdiscmaker.menu.SpeakerMenu;

import net.minecraft.class_1661;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_465;

/**
 * The speaker: its horn's turn, and linking.
 */
public class SpeakerScreen extends class_465<SpeakerMenu> {
    public SpeakerScreen(SpeakerMenu menu, class_1661 inventory, class_2561 title) {
        super(menu, inventory, title);
    }

    @Override
    protected void method_2389(class_332 context, float delta, int mouseX, int mouseY) {
    }
}
