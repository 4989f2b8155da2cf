/*
 * Places a speaker that can be mounted on a floor, wall or ceiling, with a horizontal facing and a
 * horn turn. Placement derives the mount and facing from the clicked side. The horn starts
 * centred. Using the speaker opens the speaker menu for its position on the server.
 */
package com.briveza.musicdiscmaker.block;

import com.briveza.musicdiscmaker.platform.Services;

import java.util.Locale;

import net.minecraft.class_1269;
import net.minecraft.class_1657;
import net.minecraft.class_1750;
import net.minecraft.class_1937;
import net.minecraft.class_2237;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2586;
import net.minecraft.class_2680;
import net.minecraft.class_2689;
import net.minecraft.class_2738;
import net.minecraft.class_2741;
import net.minecraft.class_2754;
import net.minecraft.class_3222;
import net.minecraft.class_3542;
import net.minecraft.class_3965;
import net.minecraft.class_4970;

/**
 * A speaker on a floor, wall or ceiling, its horn turned left, centre or right.
 */
public class SpeakerBlock extends class_2237 {
    /**
     * The standard mount location property: floor, wall or ceiling.
     */
    public static final class_2754<class_2738> FACE = class_2741.field_12555;
    public static final class_2754<class_2350> FACING = class_2741.field_12481;
    /**
     * A custom enum property named "horn" holding the three horn turns.
     */
    public static final class_2754<HornTurn> HORN = class_2754.method_11849("horn", HornTurn.class);

    /**
     * Each constant serialises as its lowercase name, so the block state values are left, center
     * and right.
     */
    public enum HornTurn implements class_3542 {
        LEFT, CENTER, RIGHT;

        @Override
        public String method_15434() {
            // Locale.ROOT keeps the lowercasing the same in every locale; CENTER becomes "center".
            return name().toLowerCase(Locale.ROOT);
        }
    }

    public SpeakerBlock(class_4970.class_2251 settings) {
        super(settings);
        // Only the horn default is set here. The other properties keep the state's default values
        // until placement sets them.
        method_9590(method_9564().method_11657(HORN, HornTurn.CENTER));
    }

    @Override
    protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) {
        // All three properties must be registered, or placement and the constructor could not set
        // them.
        builder.method_11667(FACE, FACING, HORN);
    }

    /** Mounted on the clicked surface: a side is a wall, the top a floor, the bottom a ceiling. */
    @Override
    public class_2680 method_9605(class_1750 context) {
        // The clicked side decides the mount. Clicking a block's top face gives the floor, its
        // bottom face the ceiling, and any side a wall.
        class_2350 side = context.method_8038();
        class_2738 face = side == class_2350.field_11036 ? class_2738.field_12475
                : side == class_2350.field_11033 ? class_2738.field_12473 : class_2738.field_12471;
        // On a wall the speaker faces out from the clicked side, so clicking a north face gives
        // north. On a floor or ceiling it faces back toward the player.
        class_2350 facing = face == class_2738.field_12471 ? side : context.method_8042().method_10153();
        return method_9564().method_11657(FACE, face).method_11657(FACING, facing);
    }

    @Override
    public class_2586 method_10123(class_2338 pos, class_2680 state) {
        return new SpeakerBlockEntity(pos, state);
    }

    /**
     * The menu is keyed by position and opened only for a server player.
     */
    @Override
    protected class_1269 method_55766(class_2680 state, class_1937 world, class_2338 pos, class_1657 player, class_3965 hit) {
        if (player instanceof class_3222 serverPlayer) {
            Services.MENU.openSpeakerMenu(serverPlayer, pos);
        }
        return class_1269.field_5812;
    }
}
