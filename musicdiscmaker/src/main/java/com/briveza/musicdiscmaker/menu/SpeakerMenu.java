/*
 * A slotless menu whose button clicks change a speaker. The server builds it with the block
 * entity, and the client builds it with only a position, so on the client speaker is null and
 * clicks do nothing. Ids 0 to 2 set the horn, 3 starts linking, and any other id unlinks.
 */
package com.briveza.musicdiscmaker.menu;

import com.briveza.musicdiscmaker.block.SpeakerBlock;
import com.briveza.musicdiscmaker.block.SpeakerBlockEntity;
import com.briveza.musicdiscmaker.event.SpeakerNetwork;
import com.briveza.musicdiscmaker.register.ModMenus;

import net.minecraft.class_1657;
import net.minecraft.class_1661;
import net.minecraft.class_1703;
import net.minecraft.class_1799;
import net.minecraft.class_2338;
import net.minecraft.class_3218;

/**
 * The speaker's menu, no slots: its buttons turn the horn, start linking, or unlink.
 */
public class SpeakerMenu extends class_1703 {
    /**
     * Ids 0 through this value index HornTurn.values() directly.
     */
    public static final int BUTTON_RIGHT = 2;
    public static final int BUTTON_LINK = 3;

    private final class_2338 pos;
    private final SpeakerBlockEntity speaker;

    /** Server side, built from the block entity. */
    public SpeakerMenu(int syncId, class_1661 inventory, SpeakerBlockEntity speaker) {
        super(ModMenus.SPEAKER.get(), syncId);
        this.pos = speaker.method_11016();
        this.speaker = speaker;
    }

    /** Client side, built from the position alone. */
    public SpeakerMenu(int syncId, class_1661 inventory, class_2338 pos) {
        super(ModMenus.SPEAKER.get(), syncId);
        this.pos = pos;
        this.speaker = null;
    }

    /** Turns the horn, starts linking, or unlinks; server side only. */
    @Override
    public boolean method_7604(class_1657 player, int id) {
        // Handles nothing on the client menu, which has no block entity, or when the speaker is
        // not in a server level.
        if (speaker == null || !(speaker.method_10997() instanceof class_3218 level)) {
            return false;
        }
        if (id <= BUTTON_RIGHT) {
            // The id is the HornTurn ordinal: id 1 selects values()[1].
            level.method_8501(pos, level.method_8320(pos).method_11657(SpeakerBlock.HORN, SpeakerBlock.HornTurn.values()[id]));
        } else if (id == BUTTON_LINK) {
            // Linking is keyed by the clicking player's UUID and this speaker's position.
            SpeakerNetwork.startLinking(player.method_5667(), pos);
        } else {
            // Any id above BUTTON_LINK, such as 4, unlinks.
            SpeakerNetwork.unlink(level, speaker);
        }
        return true;
    }

    @Override
    public boolean method_7597(class_1657 player) {
        // The client-side menu, with no block entity, is always valid.
        return speaker == null || !speaker.method_11015();
    }

    @Override
    public class_1799 method_7601(class_1657 player, int slot) {
        return class_1799.field_8037;
    }
}
