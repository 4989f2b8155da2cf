// Stand-in for Fabric's loader API.
package net.fabricmc.api;

public interface ModInitializer {
  void onInitialize();
}
