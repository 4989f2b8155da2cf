/*
 * Shows the speaker's menu as five buttons and draws no background of its own. Each button sends
 * its index in LABELS to the server as a button click on the open menu. The menu's button handling
 * decides what each index does.
 */
package com.briveza.musicdiscmaker.client;

import com.briveza.musicdiscmaker.menu.SpeakerMenu;

import net.minecraft.class_1661;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_465;

/**
 * The speaker: its horn's turn (Left, Center, Right), and Link or Unlink, as the menu's buttons.
 */
public class SpeakerScreen extends class_465<SpeakerMenu> {
    /**
     * The order is the contract. Each label's index, 0 to 4, is the button id that gets sent, so
     * reordering the labels changes what the server receives.
     */
    private static final String[] LABELS = {"Left", "Center", "Right", "Link", "Unlink"};

    public SpeakerScreen(SpeakerMenu menu, class_1661 inventory, class_2561 title) {
        super(menu, inventory, title);
    }

    @Override
    protected void method_25426() {
        for (int id = 0; id < LABELS.length; id++) {
            // Copied into an effectively final local so each click handler captures its own index
            // and not the loop variable.
            int button = id;
            method_37063(class_4185.method_46430(class_2561.method_43470(LABELS[id]),
                    b -> field_22787.field_1761.method_2900(field_2797.field_7763, button)).method_46431());
        }
    }

    @Override
    protected void method_2389(class_332 context, float delta, int mouseX, int mouseY) {
    }
}
