// Stand-in for Minecraft's client. It shares the server's
// world and player (an integrated-server shortcut); payloads for it wait for its next tick.
package net.minecraft;

import java.util.ArrayDeque;
import java.util.Queue;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.screenhandler.v1.ExtendedScreenHandlerType;
import net.minecraft.server.MinecraftServer;

public class class_310 {
  private static final class_310 INSTANCE = new class_310();

  MinecraftServer field_1766;
  public class_1657 field_1724;
  public class_1937 field_1687;
  public class_437 field_1755;
  public final class_327 field_1772 = new class_327();
  public final class_636 field_1761 = new class_636();
  private final class_1092 models = new class_1092();
  private final class_1144 sounds = new class_1144();
  private final class_918 items = new class_918();
  private final class_776 blocks = new class_776();
  /** What the last rendered frame drew. */
  public final java.util.List<String> frame = new java.util.ArrayList<>();
  private final Queue<Runnable> tasks = new ArrayDeque<>();
  private final Queue<class_8710> inbox = new ArrayDeque<>();

  public static class_310 method_1551() {
    return INSTANCE;
  }

  public class_1092 method_1554() {
    return models;
  }

  public class_918 method_1480() {
    return items;
  }

  public class_776 method_1541() {
    return blocks;
  }

  public MinecraftServer method_1576() {
    return field_1766;
  }

  public class_1144 method_1483() {
    return sounds;
  }

  public void execute(Runnable task) {
    synchronized (tasks) {
      tasks.add(task);
    }
  }

  public void receive(class_8710 payload) {
    synchronized (inbox) {
      inbox.add(payload);
    }
  }

  /** Delivers what arrived, then runs what was queued. */
  public void runTasks() {
    for (class_8710 payload; (payload = poll(inbox)) != null; ) ClientPlayNetworking.receive(this, payload);
    for (Runnable task; (task = poll(tasks)) != null; ) task.run();
  }

  private static <T> T poll(Queue<T> queue) {
    synchronized (queue) {
      return queue.poll();
    }
  }

  public void method_1507(class_437 screen) {
    if (field_1755 != null && field_1755 != screen) field_1755.method_25432();
    field_1755 = screen;
    if (screen != null) screen.method_25423(this, 320, 240);
  }

  /** The client side of opening a menu: its own menu from the opening data, then its screen. */
  public void openScreen(class_3917<?> type, int syncId, class_2561 title, class_9129 data) {
    class_1661 inventory = field_1724.method_31548();
    class_1703 menu = type instanceof ExtendedScreenHandlerType<?, ?> extended
        ? extended.create(syncId, inventory, data) : type.method_17359(syncId, inventory);
    if (menu != null) method_1507(class_3929.create(type, menu, inventory, title));
  }
}
