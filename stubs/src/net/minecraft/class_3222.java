// Stand-in for Minecraft's ServerPlayerEntity. Opening a
// screen builds the server menu, sends the opening data through the type's codec, and has the
// client build its own menu and screen from it.
package net.minecraft;

import java.util.OptionalInt;
import net.fabricmc.fabric.api.screenhandler.v1.ExtendedScreenHandlerFactory;
import net.fabricmc.fabric.api.screenhandler.v1.ExtendedScreenHandlerType;
import net.minecraft.server.MinecraftServer;

public class class_3222 extends class_1657 {
  public final class_3244 field_13987 = new class_3244(this);
  private int nextSyncId;

  public class_3222(MinecraftServer server, class_3218 world) {
    super(world);
  }

  public class_3218 method_51469() {
    return (class_3218) method_37908();
  }

  @Override
  public OptionalInt method_17355(class_3908 factory) {
    if (factory == null) return OptionalInt.empty();
    if (field_7512 != null) method_7346();
    int syncId = nextSyncId = nextSyncId % 100 + 1;
    class_1703 menu = factory.createMenu(syncId, method_31548(), this);
    if (menu == null) return OptionalInt.empty();
    field_7512 = menu;
    class_9129 data = new class_9129();
    if (menu.method_17358() instanceof ExtendedScreenHandlerType<?, ?> type && factory instanceof ExtendedScreenHandlerFactory<?> extended) {
      writeData(type, extended, data);
    }
    // The client builds its menu and screen within this call, rather than on receiving a packet as
    // in Minecraft.
    class_310.method_1551().openScreen(menu.method_17358(), syncId, factory.method_5476(), data);
    return OptionalInt.of(syncId);
  }

  @SuppressWarnings("unchecked")
  private <D> void writeData(ExtendedScreenHandlerType<?, D> type, ExtendedScreenHandlerFactory<?> factory, class_9129 buf) {
    type.getPacketCodec().encode(buf, ((ExtendedScreenHandlerFactory<D>) factory).getScreenOpeningData(this));
  }
}
