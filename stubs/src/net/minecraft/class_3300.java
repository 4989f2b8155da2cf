// Stand-in for Minecraft's ResourceManager: resources are
// read from the class path, under assets/ or data/, or from an override folder set with the system
// property standin.resources (its files take precedence, so a changed file shows on reload).
package net.minecraft;

import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Optional;

public final class class_3300 {
  private final class_3264 type;

  public class_3300(class_3264 type) {
    this.type = type;
  }

  public Optional<class_3298> method_14486(class_2960 id) {
    String path = type.directory + "/" + id.method_12836() + "/" + id.method_12832();
    String override = System.getProperty("standin.resources");
    if (override != null && Files.isRegularFile(Path.of(override, path))) {
      return Optional.of(() -> Files.newInputStream(Path.of(override, path)));
    }
    URL url = class_3300.class.getClassLoader().getResource(path);
    return url == null ? Optional.empty() : Optional.of(url::openStream);
  }
}
