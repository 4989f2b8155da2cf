// Stand-in for Minecraft's MovingSoundInstance: a sound that
// ticks, may move, and ends once done.
package net.minecraft;

public abstract class class_1101 implements class_1113 {
  private final class_2960 id;
  protected double field_5439;
  protected double field_5450;
  protected double field_5449;
  private boolean done;

  /**
   * Only the id is taken here, whereas Minecraft's constructor also takes a sound event, a
   * category and a random source.
   */
  protected class_1101(class_2960 id) {
    this.id = id;
  }

  @Override public class_2960 method_4775() {
    return id;
  }

  @Override public double method_4784() {
    return field_5439;
  }

  @Override public double method_4779() {
    return field_5450;
  }

  @Override public double method_4778() {
    return field_5449;
  }

  public abstract void method_16896();

  public boolean method_4793() {
    return done;
  }

  protected final void method_24876() {
    done = true;
  }
}
