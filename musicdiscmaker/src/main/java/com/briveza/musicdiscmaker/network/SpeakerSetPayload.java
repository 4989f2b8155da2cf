/*
 * A message linking a source position to a list of speaker positions, written as the source, then
 * the list size, then each speaker.
 */
package com.briveza.musicdiscmaker.network;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_2338;
import net.minecraft.class_2540;

public record SpeakerSetPayload(class_2338 source, List<class_2338> speakers) implements ModPayload {
    @Override
    public void write(class_2540 b) {
        b.method_10807(source);
        // The count goes before the positions so that readPositions knows how many to read.
        b.method_10804(speakers.size());
        speakers.forEach(b::method_10807);
    }

    public static SpeakerSetPayload read(class_2540 b) {
        return new SpeakerSetPayload(b.method_10811(), readPositions(b));
    }

    private static List<class_2338> readPositions(class_2540 b) {
        List<class_2338> list = new ArrayList<>();
        // Counts down from the size that was read, so a size of zero or less gives an empty list.
        for (int i = b.method_10816(); i > 0; i--) list.add(b.method_10811());
        return list;
    }
}
