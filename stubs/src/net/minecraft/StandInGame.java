// The stand-in game (Minecraft and Fabric's loader are not served; see README). It reads
// fabric.mod.json from the class path, runs the main then the client entry points as Fabric's
// loader does, starts one server world with one player and its client, and then takes the user's
// actions from standard input, one a line ("help" lists them).
package net.minecraft;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileSystem;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.stream.Stream;
import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.model.loading.v1.ModelLoadingPlugin;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.rendering.v1.BlockEntityRendererRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.ColorProviderRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.EntityRendererRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderEvents;
import net.fabricmc.fabric.api.client.rendering.v1.TooltipComponentCallback;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerWorldEvents;
import net.fabricmc.fabric.api.event.player.UseBlockCallback;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.fabric.api.resource.IdentifiableResourceReloadListener;
import net.fabricmc.fabric.api.resource.ResourceManagerHelper;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.server.MinecraftServer;
import net.p3pp3rf1y.sophisticatedcore.upgrades.jukebox.JukeboxUpgradeHooks;
import standin.AdditionalAdditionsAlbum;

public final class StandInGame {
  static final String HELP = """
      give ITEM [COUNT]            put an item into the first free slot (ITEM as ns:path)
      select SLOT / clear          hold hotbar slot 0-8 / empty the inventory
      facing DIRECTION             which way the player looks (north, south, west, east)
      place X Y Z [SIDE]           place the held block at X Y Z, on the face SIDE of the block it
                                   rests against (default up: on the floor)
      use X Y Z                    use the block at X Y Z
      use                          use the held item
      useon X Y Z                  use the held item on the block at X Y Z
      interact ENTITY_ID           use an entity
      put SLOT / take SLOT         move the held stack into a slot of the open menu / a slot's stack into the inventory
      button ID                    a menu button (as its screen's buttons send)
      type FIELD TEXT              type TEXT into the open screen's text field FIELD (0 is the first)
      click LABEL                  click the open screen's button with that label
      screen                       print the open screen: its title, widgets and the text it draws
      close                        close the open screen
      tooltip                      print the held item's tooltip
      item                         print the held item, its model predicates and tint
      inv / block X Y Z / entities print the inventory / a block and its block entity / the entities
      craft ITEM...                craft from the first stacks of these items in the inventory
      tick [N]                     let N game ticks pass (default 1)
      render                       render one frame: each model and item drawn, with its pose, and each outline
      sounds                       list the sounds playing: id, position, PCM bytes played, loudest sample
      key NAME                     press a key binding (by its translation key)
      upgrade                      Sophisticated Core's jukebox upgrade plays the held disc at the player (empty hand: stops)
      reload                       reload resources
      disconnect / rejoin          leave the world / join it again
      stop                         stop the server and quit""";

  private final PrintStream out;
  final MinecraftServer server = new MinecraftServer();
  public final class_3222 player;
  final class_310 client = class_310.method_1551();
  private final List<Object[]> recipes = new ArrayList<>();
  private boolean connected;

  public StandInGame(PrintStream out) {
    this.out = out;
    player = new class_3222(server, server.method_30002());
    player.method_5814(0.5, 64, 0.5);
  }

  public static void main(String[] args) throws Exception {
    StandInGame game = new StandInGame(System.out);
    game.start();
    BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
    for (String line; (line = in.readLine()) != null; ) {
      if (!game.run(line)) break;
    }
    game.stop();
  }

  /** Loads the mods, then joins the world. */
  public void start() throws Exception {
    class_1802.field_8565.method_8389();
    if (FabricLoader.getInstance().isModLoaded("additionaladditions")) {
      class_2378.method_10230(class_7923.field_41178, class_2960.method_60655("additionaladditions", "album"), new AdditionalAdditionsAlbum());
    }
    List<JsonObject> mods = new ArrayList<>();
    for (URL url : Collections.list(getClass().getClassLoader().getResources("fabric.mod.json"))) {
      try (Reader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
        mods.add(new Gson().fromJson(reader, JsonObject.class));
      }
    }
    // Like Fabric's loader, this runs every mod's main entry points before any client ones. Unlike
    // Fabric, each entry here must be a plain class name with a no-argument constructor, whereas
    // Fabric also accepts objects naming a language adapter and a value. An instance that
    // implements both interfaces also gets both calls in each pass here, while Fabric calls only
    // the one matching the entry point key.
    for (String side : List.of("main", "client")) {
      for (JsonObject mod : mods) {
        JsonObject entrypoints = mod.getAsJsonObject("entrypoints");
        if (entrypoints == null || !entrypoints.has(side)) continue;
        for (JsonElement entry : entrypoints.getAsJsonArray(side)) {
          Object instance = Class.forName(entry.getAsString()).getDeclaredConstructor().newInstance();
          if (instance instanceof ModInitializer main) main.onInitialize();
          if (instance instanceof ClientModInitializer clientMain) clientMain.onInitializeClient();
        }
      }
      out.println("ran the " + side + " entry points of " + mods.stream().map(m -> m.get("id").getAsString()).toList());
    }
    server.method_3760().method_14571().add(player);
    server.method_30002().method_8649(player);
    client.field_1766 = server;
    client.field_1724 = player;
    client.field_1687 = player.method_37908();
    reload();
    join();
  }

  private void join() {
    connected = true;
    // The packet sender argument is null here, whereas Fabric hands listeners a sender for the
    // joining player.
    ServerPlayConnectionEvents.JOIN.invoker().onPlayReady(player.field_13987, null, server);
    out.println("joined the world");
  }

  /** Runs one action; false once the game should end. */
  public boolean run(String line) {
    String[] a = line.trim().split("\\s+");
    try {
      switch (a[0]) {
        case "" -> { }
        case "help" -> out.println(HELP);
        case "give" -> {
          class_1792 item = item(a[1]);
          class_1799 stack = item.method_7854();
          stack.method_7939(a.length > 2 ? Integer.parseInt(a[2]) : 1);
          player.method_7270(stack);
          out.println("gave " + a[1]);
        }
        case "select" -> player.method_31548().field_7545 = Integer.parseInt(a[1]);
        case "clear" -> java.util.stream.IntStream.range(0, 41).forEach(i -> player.method_31548().method_5447(i, class_1799.field_8037));
        case "facing" -> player.facing = direction(a[1]);
        case "place" -> {
          class_2350 side = a.length > 4 ? direction(a[4]) : class_2350.field_11036;
          class_2338 pos = pos(a, 1);
          class_1269 result = held().method_7909().method_7884(new class_1838(world(), player, class_1268.field_5808,
              pos.method_10093(side.method_10153()), side));
          out.println("place: " + result + " -> " + world().method_8320(pos));
        }
        case "use" -> {
          if (a.length == 1) {
            out.println("use: " + held().method_7909().method_7836(world(), player, class_1268.field_5808).method_5467());
          } else {
            class_2338 pos = pos(a, 1);
            class_2680 state = world().method_8320(pos);
            class_3965 hit = new class_3965(pos, class_2350.field_11036);
            class_1269 result = UseBlockCallback.EVENT.invoker().interact(player, world(), class_1268.field_5808, hit);
            out.println("use: " + (result != class_1269.field_5811 ? result : state.method_26204().method_55766(state, world(), pos, player, hit)));
          }
        }
        case "useon" -> {
          class_2338 pos = pos(a, 1);
          out.println("useon: " + held().method_7909().method_7884(new class_1838(world(), player, class_1268.field_5808, pos, class_2350.field_11036)));
        }
        case "interact" -> out.println("interact: " + world().method_8469(Integer.parseInt(a[1])).method_5688(player, class_1268.field_5808));
        case "put" -> {
          class_1735 slot = menu().field_7761.get(Integer.parseInt(a[1]));
          if (!held().method_7960() && slot.method_7677().method_7960() && slot.method_7680(held())) {
            slot.method_53512(held().method_7971(held().method_7947()));
            out.println("put " + slot.method_7677());
          } else {
            out.println("the slot refuses " + held());
          }
        }
        case "take" -> {
          class_1735 slot = menu().field_7761.get(Integer.parseInt(a[1]));
          class_1799 taken = slot.method_7674(player) ? slot.method_7671(slot.method_7677().method_7947()) : class_1799.field_8037;
          out.println("took " + taken);
          player.method_7270(taken);
        }
        case "button" -> out.println("button: " + menu().method_7604(player, Integer.parseInt(a[1])));
        case "type" -> {
          class_342 field = widgets(class_342.class).get(Integer.parseInt(a[1]));
          field.method_1852(line.trim().split("\\s+", 3).length > 2 ? line.trim().split("\\s+", 3)[2] : "");
          out.println("typed " + field.method_1882());
        }
        case "click" -> {
          String label = line.trim().substring(6).trim();
          class_4264 button = widgets(class_4264.class).stream()
              .filter(b -> b.method_25369().getString().equals(label)).findFirst()
              .orElseThrow(() -> new IllegalArgumentException("no button " + label));
          button.method_25306();
          out.println("clicked " + label);
        }
        case "screen" -> printScreen();
        case "close" -> client.method_1507(null);
        case "tooltip" -> printTooltip(held());
        case "item" -> printItem(held());
        case "inv" -> {
          for (int i = 0; i < player.method_31548().method_5439(); i++) {
            if (!player.method_31548().method_5438(i).method_7960()) out.println(i + ": " + player.method_31548().method_5438(i));
          }
        }
        case "block" -> {
          class_2338 pos = pos(a, 1);
          class_2586 be = world().method_8321(pos);
          out.println(world().method_8320(pos) + (be == null ? "" : " with " + be.getClass().getSimpleName()));
        }
        case "entities" -> world().entities().forEach(e -> out.println(e.method_5628() + " " + e.getClass().getSimpleName() + " at " + e.method_19538()));
        case "craft" -> craft(Arrays.copyOfRange(a, 1, a.length));
        case "tick" -> {
          int n = a.length > 1 ? Integer.parseInt(a[1]) : 1;
          for (int i = 0; i < n; i++) tick();
        }
        case "reload" -> reload();
        case "render" -> render();
        case "key" -> net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper.KEYS.stream()
            .filter(k -> k.method_1431().equals(a[1])).findFirst().orElseThrow(() -> new IllegalArgumentException("no key " + a[1])).press();
        case "sounds" -> client.method_1483().playing().forEach((sound, p) -> out.printf(java.util.Locale.ROOT,
            "sound %s at %.1f %.1f %.1f: %d bytes, peak %d%n", sound.method_4775(), sound.method_4784(), sound.method_4779(), sound.method_4778(), p.bytes, p.peak));
        case "upgrade" -> JukeboxUpgradeHooks.discChanged(player, held());
        case "disconnect" -> disconnect();
        case "rejoin" -> {
          if (!connected) join();
        }
        case "stop" -> {
          return false;
        }
        default -> out.println("unknown action; type help");
      }
    } catch (RuntimeException e) {
      out.println("failed: " + e);
    }
    return true;
  }

  /** One game tick, paced to 50 ms of real time as the game's are. */
  public void tick() {
    // Fabric's START_SERVER_TICK never fires here, and END_SERVER_TICK fires before entities and
    // block entities tick, whereas the game fires it after the whole server tick.
    long end = System.nanoTime() + 50_000_000L;
    server.runTasks();
    ServerTickEvents.END_SERVER_TICK.invoker().onEndTick(server);
    new ArrayList<>(world().entities()).forEach(class_1297::method_5773);
    new ArrayList<>(world().blockEntities.values()).forEach(this::tickBlockEntity);
    server.countTick();
    client.runTasks();
    if (client.field_1755 != null) client.field_1755.method_25393();
    // END_CLIENT_TICK fires only while connected here, whereas the game's client fires it on every
    // tick, in menus too.
    if (connected) ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(client);
    client.method_1483().tick();
    java.util.concurrent.locks.LockSupport.parkNanos(end - System.nanoTime());
  }

  @SuppressWarnings({"unchecked", "rawtypes"})
  private void tickBlockEntity(class_2586 be) {
    class_2680 state = be.method_11010();
    class_5558 ticker = state.method_26204() instanceof class_2343 provider ? provider.method_31645(world(), state, (class_2591) be.method_11017()) : null;
    if (ticker != null && !be.method_11015()) ticker.tick(world(), be.method_11016(), state, be);
  }

  private final Map<Object, Object> renderers = new java.util.HashMap<>();

  /** One frame: the block entity and entity renderers, then the after-translucent listeners. */
  @SuppressWarnings({"unchecked", "rawtypes"})
  private void render() {
    client.frame.clear();
    class_4597 buffers = layer -> new class_4588() { };
    // Renderers are made once per type and kept in the renderers map. Each gets full-bright light
    // 0xF000F0 and partial tick 0, whereas the game passes the light at each position and the
    // frame's partial tick.
    world().blockEntities.forEach((pos, be) -> {
      class_5614 factory = BlockEntityRendererRegistry.FACTORIES.get(be.method_11017());
      if (factory == null) return;
      class_4587 matrices = new class_4587();
      matrices.method_46416(pos.method_10263(), pos.method_10264(), pos.method_10260());
      ((class_827) renderers.computeIfAbsent(be.method_11017(), t -> factory.create(new class_5614.class_5615())))
          .method_3569(be, 0, matrices, buffers, 0xF000F0, 0);
    });
    for (class_1297 entity : world().entities()) {
      class_5617 factory = EntityRendererRegistry.FACTORIES.get(entity.method_5864());
      if (factory == null) continue;
      class_4587 matrices = new class_4587();
      matrices.method_46416((float) entity.method_23317(), (float) entity.method_23318(), (float) entity.method_23321());
      ((class_897) renderers.computeIfAbsent(entity.method_5864(), t -> factory.create(new class_5617.class_5618())))
          .method_3936(entity, 0, 0, matrices, buffers, 0xF000F0);
    }
    WorldRenderEvents.AFTER_TRANSLUCENT.invoker().afterTranslucent(new WorldRenderEvents.WorldRenderContext() { });
    client.frame.forEach(line -> out.println("  " + line));
  }

  private void disconnect() {
    if (!connected) return;
    client.method_1507(null);
    ClientPlayConnectionEvents.DISCONNECT.invoker().onPlayDisconnect(new class_634(), client);
    ServerPlayConnectionEvents.DISCONNECT.invoker().onPlayDisconnect(player.field_13987, server);
    connected = false;
    out.println("disconnected");
  }

  public void stop() {
    disconnect();
    // SERVER_STOPPED never fires here, while the game fires it after the worlds unload.
    ServerLifecycleEvents.SERVER_STOPPING.invoker().onServerStopping(server);
    server.method_3738().forEach(world -> ServerWorldEvents.UNLOAD.invoker().onWorldUnload(server, world));
    out.println("server stopped");
  }

  /** Client resources (reload listeners, then the models plugins add), and the data's recipes. */
  public void reload() {
    class_3300 assets = new class_3300(class_3264.field_14188);
    // Each listener finishes on this thread before the next starts, whereas the game runs all
    // reload listeners together on its worker executors.
    for (IdentifiableResourceReloadListener listener : ResourceManagerHelper.get(class_3264.field_14188).listeners()) {
      listener.method_25931(CompletableFuture::completedFuture, assets, class_3695.NONE, class_3695.NONE, Runnable::run, Runnable::run).join();
    }
    List<class_2960> models = new ArrayList<>();
    ModelLoadingPlugin.PLUGINS.forEach(plugin -> plugin.onInitializeModelLoader(ids -> models.addAll(List.of(ids))));
    models.forEach(id -> client.method_1554().bake(id, assets));
    recipes.clear();
    // Recipes are read straight from every data/NS/recipe folder on the class path, with no data
    // pack order or overrides, and a type with no registered serializer is skipped.
    for (Map.Entry<String, JsonObject> file : dataFiles("recipe").entrySet()) {
      class_1865<?> serializer = class_7923.field_41189.method_10223(class_2960.method_60654(file.getValue().get("type").getAsString()));
      if (serializer != null) recipes.add(new Object[] {file.getKey(), serializer.method_53736().decode(file.getValue())});
    }
    out.println("reloaded: " + models.size() + " models, " + recipes.size() + " recipes");
  }

  /** Every data/NS/FOLDER/*.json on the class path, by "ns:name". */
  private Map<String, JsonObject> dataFiles(String folder) {
    Map<String, JsonObject> files = new java.util.TreeMap<>();
    try {
      for (URL url : Collections.list(getClass().getClassLoader().getResources("data"))) {
        FileSystem jar = url.getProtocol().equals("jar") ? FileSystems.newFileSystem(java.net.URI.create(url.toString().split("!")[0]), Map.of()) : null;
        Path data = jar != null ? jar.getPath("/data") : Path.of(url.toURI());
        try (Stream<Path> walk = Files.walk(data)) {
          for (Path file : walk.filter(p -> p.toString().endsWith(".json") && p.getParent().getFileName().toString().equals(folder)).toList()) {
            String ns = data.relativize(file).getName(0).toString();
            files.put(ns + ":" + file.getFileName().toString().replace(".json", ""), new Gson().fromJson(Files.readString(file), JsonObject.class));
          }
        }
        if (jar != null) jar.close();
      }
    } catch (IOException | java.net.URISyntaxException e) {
      throw new IllegalStateException(e);
    }
    return files;
  }

  private void craft(String[] ids) {
    List<class_1799> grid = new ArrayList<>();
    List<Integer> used = new ArrayList<>();
    for (String id : ids) {
      class_1792 item = item(id);
      int slot = -1;
      for (int i = 0; i < 36 && slot < 0; i++) {
        if (!used.contains(i) && player.method_31548().method_5438(i).method_7909() == item) slot = i;
      }
      if (slot < 0) throw new IllegalArgumentException("no " + id + " in the inventory");
      used.add(slot);
      grid.add(player.method_31548().method_5438(slot).method_46651(1));
    }
    while (grid.size() < 9) grid.add(class_1799.field_8037);
    class_9694 input = class_9694.method_59986(3, 3, grid);
    for (Object[] recipe : recipes) {
      class_1867 shapeless = (class_1867) recipe[1];
      if (shapeless.method_8113(3, 3) && shapeless.method_17730(input, world())) {
        class_1799 result = shapeless.method_17729(input, class_7225.class_7874.NONE);
        used.forEach(slot -> player.method_31548().method_5438(slot).method_7934(1));
        player.method_7270(result.method_7972());
        out.println("crafted " + result + " with " + recipe[0]);
        return;
      }
    }
    out.println("no recipe matches");
  }

  private void printScreen() {
    class_437 screen = client.field_1755;
    if (screen == null) {
      out.println("no screen open");
      return;
    }
    out.println("screen " + screen.getClass().getSimpleName() + ": " + screen.field_22785.getString());
    for (class_364 child : screen.children()) {
      if (child instanceof class_342 field) out.println("  field: " + field.method_1882());
      else if (child instanceof class_339 widget) out.println("  [" + widget.method_25369().getString() + "]" + (widget.field_22763 ? "" : " (inactive)"));
    }
    class_332 context = new class_332();
    screen.method_25394(context, 0, 0, 0);
    context.drawn.forEach(s -> out.println("  " + s));
  }

  private void printTooltip(class_1799 stack) {
    List<class_2561> lines = stack.getTooltipLines(class_1792.class_9635.field_51353, player, class_1836.field_41070);
    for (int i = 0; i < lines.size(); i++) {
      out.println("  " + lines.get(i));
      if (i == 0) {
        stack.method_7909().method_32346(stack).map(data -> TooltipComponentCallback.EVENT.invoker().getComponent(data)).ifPresent(component -> {
          class_332 context = new class_332();
          component.method_32666(client.field_1772, 0, 0, context);
          context.drawn.forEach(s -> out.println("  | " + s));
        });
      }
    }
  }

  private void printItem(class_1799 stack) {
    out.println(stack);
    class_5272.providers(stack.method_7909()).forEach((id, p) -> out.println("  " + id + " = " + p.unclampedCall(stack, world(), player, 0)));
    class_326 tint = ColorProviderRegistry.ITEM.providers.get(stack.method_7909());
    if (tint != null) out.printf("  tint %08X %08X%n", tint.getColor(stack, 0), tint.getColor(stack, 1));
  }

  private class_1703 menu() {
    if (player.field_7512 == null) throw new IllegalStateException("no menu open");
    return player.field_7512;
  }

  private <T> List<T> widgets(Class<T> type) {
    if (client.field_1755 == null) throw new IllegalStateException("no screen open");
    return client.field_1755.children().stream().filter(type::isInstance).map(type::cast).toList();
  }

  public class_1799 held() {
    return player.method_5998(class_1268.field_5808);
  }

  public class_3218 world() {
    return server.method_30002();
  }

  static class_1792 item(String id) {
    class_1792 item = class_7923.field_41178.method_10223(class_2960.method_60654(id));
    if (item == null) throw new IllegalArgumentException("no item " + id);
    return item;
  }

  static class_2338 pos(String[] a, int from) {
    return new class_2338(Integer.parseInt(a[from]), Integer.parseInt(a[from + 1]), Integer.parseInt(a[from + 2]));
  }

  static class_2350 direction(String name) {
    for (class_2350 d : class_2350.values()) if (d.method_15434().equals(name)) return d;
    throw new IllegalArgumentException("no direction " + name);
  }
}
