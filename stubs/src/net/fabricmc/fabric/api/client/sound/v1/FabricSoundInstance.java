// Stand-in for Fabric API.
package net.fabricmc.fabric.api.client.sound.v1;

import java.util.concurrent.CompletableFuture;
import net.minecraft.class_2960;
import net.minecraft.class_4234;
import net.minecraft.class_4237;

public interface FabricSoundInstance {
  default CompletableFuture<class_4234> getAudioStream(class_4237 loader, class_2960 id, boolean repeatInstantly) {
    // Fabric's default streams through the loader; this always fails.
    return CompletableFuture.failedFuture(new UnsupportedOperationException("not a streaming sound"));
  }
}
