// Stand-in for Minecraft's ShapelessRecipe: each ingredient
// takes one distinct non-empty input, and no input is left over.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public abstract class class_1867 {
  private final class_1799 result;
  private final class_2371<class_1856> ingredients;

  /**
   * The group and category are dropped in this stub, while Minecraft's recipe keeps both and
   * returns them from its getters.
   */
  protected class_1867(String group, class_7710 category, class_1799 result, class_2371<class_1856> ingredients) {
    this.result = result;
    this.ingredients = ingredients;
  }

  public boolean method_17730(class_9694 input, class_1937 world) {
    List<class_1799> stacks = new ArrayList<>();
    for (int i = 0; i < input.method_59983(); i++) {
      if (!input.method_59984(i).method_7960()) stacks.add(input.method_59984(i));
    }
    return stacks.size() == ingredients.size() && assign(0, stacks, new boolean[stacks.size()]);
  }

  private boolean assign(int ingredient, List<class_1799> stacks, boolean[] used) {
    if (ingredient == ingredients.size()) return true;
    for (int i = 0; i < stacks.size(); i++) {
      if (!used[i] && ingredients.get(ingredient).method_8093(stacks.get(i))) {
        used[i] = true;
        if (assign(ingredient + 1, stacks, used)) return true;
        used[i] = false;
      }
    }
    return false;
  }

  public class_1799 method_17729(class_9694 input, class_7225.class_7874 registries) {
    return result.method_7972();
  }

  public boolean method_8113(int width, int height) {
    return width * height >= ingredients.size();
  }

  public abstract class_1865<?> method_8119();
}
