package com.briveza.musicdiscmaker.network;

import net.minecraft.class_2540;

/**
 * A message of the mod's protocol. Each implementation also has a static {@code read(class_2540)}
 * that reads the fields in the order {@link #write} wrote them.
 */
public interface ModPayload {
    void write(class_2540 buf);
}
