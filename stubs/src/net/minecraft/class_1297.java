// Stand-in for Minecraft's Entity.
package net.minecraft;

import java.util.UUID;
import net.minecraft.server.MinecraftServer;

public abstract class class_1297 {
  private static int nextId = 1;

  private final class_1299<?> type;
  private class_1937 world;
  private final int id = nextId++;
  private final UUID uuid = UUID.randomUUID();
  private double x;
  private double y;
  private double z;
  private boolean removed;

  public class_1297(class_1299<?> type, class_1937 world) {
    this.type = type;
    this.world = world;
  }

  public class_1299<?> method_5864() {
    return type;
  }

  public int method_5628() {
    return id;
  }

  public UUID method_5667() {
    return uuid;
  }

  public double method_23317() {
    return x;
  }

  public double method_23318() {
    return y;
  }

  public double method_23321() {
    return z;
  }

  public class_243 method_19538() {
    return new class_243(x, y, z);
  }

  public class_2338 method_24515() {
    return class_2338.method_49638(method_19538());
  }

  /**
   * Only the coordinate fields change here, whereas Minecraft also moves the bounding box.
   */
  public void method_5814(double x, double y, double z) {
    this.x = x;
    this.y = y;
    this.z = z;
  }

  public class_1937 method_37908() {
    return world;
  }

  public class_1937 method_73183() {
    return world;
  }

  public MinecraftServer method_5682() {
    return world.method_8503();
  }

  /**
   * This is empty here, whereas Minecraft's entity tick runs its base tick.
   */
  public void method_5773() {
  }

  public class_1269 method_5688(class_1657 player, class_1268 hand) {
    return class_1269.field_5811;
  }

  public boolean method_31481() {
    return removed;
  }
}
