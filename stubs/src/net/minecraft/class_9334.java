// Stand-in for Minecraft's DataComponentTypes.
package net.minecraft;

import com.mojang.serialization.Codec;

public final class class_9334 {
  /**
   * Names go as plain strings here, so style is lost, unlike the game's text codecs.
   */
  public static final class_9331<class_2561> field_49631 = class_2378.method_10230(class_7923.field_49658,
      class_2960.method_60655("minecraft", "custom_name"), class_9331.<class_2561>method_57873()
          .method_57881(Codec.STRING.xmap(class_2561::method_43470, class_2561::getString))
          .method_57882(class_9139.method_56437((buf, text) -> buf.method_10814(text.getString()),
              buf -> class_2561.method_43470(buf.method_19772()))).method_57880());

  /** Marks an item a jukebox plays: the song and its length. */
  public static final class_9331<class_9792> field_52175 = class_2378.method_10230(class_7923.field_49658,
      class_2960.method_60655("minecraft", "jukebox_playable"), class_9331.<class_9792>method_57873()
          .method_57882(class_9139.method_56437((buf, song) -> buf.method_10812(song.song()).method_10804(song.lengthInSeconds()),
              buf -> new class_9792(buf.method_10810(), buf.method_10816()))).method_57880());

  /**
   * Built with no codecs here, unlike the game's container component.
   */
  public static final class_9331<class_9288> field_49622 = class_2378.method_10230(class_7923.field_49658,
      class_2960.method_60655("minecraft", "container"), class_9331.<class_9288>method_57873().method_57880());

  private class_9334() {}
}
