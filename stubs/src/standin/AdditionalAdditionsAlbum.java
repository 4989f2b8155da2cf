// Stand-in for Additional Additions' album (another mod, not served): the item registered as
// additionaladditions:album, its discs in the vanilla container component. Using it takes the
// inventory's music discs into it, as clicking them onto it does in that mod (in place of the music
// disc tag: jukebox-playable items and items named *music_disc).
package standin;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.class_1268;
import net.minecraft.class_1271;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_7923;
import net.minecraft.class_9288;
import net.minecraft.class_9334;

public final class AdditionalAdditionsAlbum extends class_1792 {
  public AdditionalAdditionsAlbum() {
    super(new class_1793());
  }

  @Override public class_1271<class_1799> method_7836(class_1937 world, class_1657 user, class_1268 hand) {
    class_1799 album = user.method_5998(hand);
    class_9288 held = album.method_57824(class_9334.field_49622);
    List<class_1799> discs = new ArrayList<>(held == null ? List.of() : held.method_57489().toList());
    for (int i = 0; i < 36; i++) {
      class_1799 stack = user.method_31548().method_5438(i);
      if (stack.method_57826(class_9334.field_52175) || class_7923.field_41178.method_10221(stack.method_7909()).method_12832().endsWith("music_disc")) {
        discs.add(stack.method_7972());
        stack.method_7939(0);
      }
    }
    album.method_57379(class_9334.field_49622, class_9288.method_57493(discs));
    return class_1271.method_22427(album);
  }
}
