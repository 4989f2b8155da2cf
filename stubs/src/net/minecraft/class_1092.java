// Stand-in for Minecraft's BakedModelManager: each model id
// that a model loading plugin adds is baked from its JSON, or as the missing model.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;
import net.fabricmc.fabric.api.client.model.loading.v1.FabricBakedModelManager;

public class class_1092 implements FabricBakedModelManager {
  private static final class_1087 MISSING = new class_1087(class_2960.method_60655("minecraft", "missing"), true);
  private final Map<class_2960, class_1087> models = new HashMap<>();

  public class_1087 method_4744() {
    return MISSING;
  }

  @Override public class_1087 getModel(class_2960 id) {
    return models.getOrDefault(id, MISSING);
  }

  /** Bakes {@code id} from models/ID.json under the resources. */
  public void bake(class_2960 id, class_3300 resources) {
    models.put(id, resources.method_14486(class_2960.method_60655(id.method_12836(), "models/" + id.method_12832() + ".json"))
        .map(found -> new class_1087(id, false)).orElse(MISSING));
  }
}
