package com.briveza.musicdiscmaker.network;

import com.briveza.musicdiscmaker.event.ActiveDiscRegistry;

import net.minecraft.class_3222;

/**
 * Tells a joining player which protocol version the server speaks, then what already plays.
 */
public final class FabricProtocolHandshake {
    private FabricProtocolHandshake() {}

    public static void sendTo(class_3222 player) {
        ModNetwork.sendToPlayer(player, new VersionPayload(ModNetwork.PROTOCOL_VERSION));
        ActiveDiscRegistry.sendActive(player);
    }
}
