// Stand-in for Fabric's loader API (not served; see README).
package net.fabricmc.api;

public interface ModInitializer {
  void onInitialize();
}
