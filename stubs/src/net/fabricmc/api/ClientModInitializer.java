// Stand-in for Fabric's loader API.
package net.fabricmc.api;

public interface ClientModInitializer {
  void onInitializeClient();
}
