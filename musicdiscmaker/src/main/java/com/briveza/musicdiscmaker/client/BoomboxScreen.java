/*
 * Gives the boombox one button per control action, and each click sends that action to the server.
 */
package com.briveza.musicdiscmaker.client;

import com.briveza.musicdiscmaker.menu.BoomboxMenu;
import com.briveza.musicdiscmaker.network.ControlBoomboxPayload;
import com.briveza.musicdiscmaker.network.ModNetwork;

import java.util.Locale;

import net.minecraft.class_1661;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_465;

/**
 * The boombox: Play, Stop and Next.
 */
public class BoomboxScreen extends class_465<BoomboxMenu> {
    public BoomboxScreen(BoomboxMenu menu, class_1661 inventory, class_2561 title) {
        super(menu, inventory, title);
    }

    @Override
    protected void method_25426() {
        // Adding a constant to the action enum adds a button with no change here.
        for (ControlBoomboxPayload.Action action : ControlBoomboxPayload.Action.values()) {
            // Capitalises the constant name, so PLAY becomes "Play" and NEXT becomes "Next".
            String label = action.name().charAt(0) + action.name().substring(1).toLowerCase(Locale.ROOT);
            // The payload carries only the action, not a position.
            method_37063(class_4185.method_46430(class_2561.method_43470(label),
                    b -> ModNetwork.sendToServer(new ControlBoomboxPayload(action))).method_46431());
        }
    }

    /**
     * Left empty, so no background is drawn.
     */
    @Override
    protected void method_2389(class_332 context, float delta, int mouseX, int mouseY) {
    }
}
