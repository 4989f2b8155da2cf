// Stand-in for Minecraft's server: one world, its players and
// the tasks queued for the server thread, run at each tick.
package net.minecraft.server;

import java.util.ArrayDeque;
import java.util.Queue;
import net.minecraft.class_3218;
import net.minecraft.class_3324;

public class MinecraftServer {
  private final Queue<Runnable> tasks = new ArrayDeque<>();
  private final class_3218 overworld = new class_3218(this);
  private final class_3324 players = new class_3324(this);
  private int ticks;

  public void execute(Runnable task) {
    synchronized (tasks) {
      tasks.add(task);
    }
  }

  /** Runs what was queued, from this thread or others. */
  public void runTasks() {
    for (Runnable task; (task = poll()) != null; ) task.run();
  }

  private Runnable poll() {
    synchronized (tasks) {
      return tasks.poll();
    }
  }

  public class_3218 method_30002() {
    return overworld;
  }

  public Iterable<class_3218> method_3738() {
    return java.util.List.of(overworld);
  }

  public class_3324 method_3760() {
    return players;
  }

  public int method_3780() {
    return ticks;
  }

  public void countTick() {
    ticks++;
  }
}
