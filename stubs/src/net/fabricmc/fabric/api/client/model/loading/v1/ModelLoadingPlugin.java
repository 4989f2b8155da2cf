// Stand-in for Fabric API.
package net.fabricmc.fabric.api.client.model.loading.v1;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.class_2960;

@FunctionalInterface
public interface ModelLoadingPlugin {
  List<ModelLoadingPlugin> PLUGINS = new ArrayList<>();

  void onInitializeModelLoader(Context context);

  static void register(ModelLoadingPlugin plugin) {
    PLUGINS.add(plugin);
  }

  interface Context {
    void addModels(class_2960... ids);
  }
}
