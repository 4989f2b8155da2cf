/*
 * Registers the mod's data component types, each with a persistent codec and a network stream
 * codec, and returns suppliers of the registered types. The two colour components share the dye
 * codec field_41600 on disk and DYE_STREAM_CODEC on the wire. The boombox id is stored as its
 * string form, and album contents are stored as a list of item stacks.
 */
package com.briveza.musicdiscmaker.register;

import com.briveza.musicdiscmaker.MusicDiscMaker;
import com.briveza.musicdiscmaker.component.CustomTrackData;
import com.mojang.serialization.Codec;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.class_1767;
import net.minecraft.class_1799;
import net.minecraft.class_2378;
import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_7923;
import net.minecraft.class_9129;
import net.minecraft.class_9139;
import net.minecraft.class_9331;

public final class ModDataComponents {
    /**
     * Writes the dye with method_10817 and reads it back with method_10818, which is given the dye
     * class; both colour components share this codec.
     */
    private static final class_9139<class_2540, class_1767> DYE_STREAM_CODEC =
            class_9139.method_56437(class_2540::method_10817, b -> b.method_10818(class_1767.class));

    public static final Supplier<class_9331<CustomTrackData>> CUSTOM_TRACK =
            register("custom_track", CustomTrackData.CODEC, CustomTrackData.STREAM_CODEC);
    public static final Supplier<class_9331<class_1767>> DISC_COLOR =
            register("disc_color", class_1767.field_41600, DYE_STREAM_CODEC);
    public static final Supplier<class_9331<class_1767>> ALBUM_COLOR =
            register("album_color", class_1767.field_41600, DYE_STREAM_CODEC);
    /**
     * On disk the UUID is kept as the string from UUID.toString and parsed back with
     * UUID.fromString; on the wire it uses method_10797 and method_10790.
     */
    public static final Supplier<class_9331<UUID>> BOOMBOX_ID = register("boombox_id",
            Codec.STRING.xmap(UUID::fromString, UUID::toString),
            class_9139.method_56437(class_2540::method_10797, class_2540::method_10790));
    /** The discs an album holds, in slot order. */
    public static final Supplier<class_9331<List<class_1799>>> ALBUM_CONTENTS = register("album_contents",
            class_1799.field_51397.listOf(), class_9139.<class_9129, List<class_1799>>method_56437((b, list) -> {
                // The size goes first and then each stack, so the decoder knows how many stacks to
                // read back.
                b.method_10804(list.size());
                list.forEach(stack -> class_1799.field_48349.encode(b, stack));
            }, b -> {
                List<class_1799> list = new ArrayList<>();
                // A count of zero or less decodes to an empty list.
                for (int i = b.method_10816(); i > 0; i--) list.add(class_1799.field_48349.decode(b));
                return list;
            }));

    private ModDataComponents() {}

    static void init() {}

    /**
     * Accepts stream codecs over class_9129 or over any of its supertypes, which is how
     * DYE_STREAM_CODEC over class_2540 fits here.
     */
    private static <T> Supplier<class_9331<T>> register(String path, Codec<T> codec, class_9139<? super class_9129, T> stream) {
        // Builds the type from the codec and the stream codec, registers it in field_49658 under
        // the mod's namespace, and returns a supplier of that same instance.
        class_9331<T> type = class_2378.method_10230(class_7923.field_49658, class_2960.method_60655(MusicDiscMaker.MOD_ID, path),
                class_9331.<T>method_57873().method_57881(codec).method_57882(stream).method_57880());
        return () -> type;
    }
}
