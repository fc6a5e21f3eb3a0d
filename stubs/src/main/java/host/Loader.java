// Part of the stand-in hosts: the points where the game hands control to a mod loader (Fabric, Forge or
// NeoForge). In the game each loader patches these points into Minecraft; here the server and client
// stand-ins call the loader that the host started.
package host;

import java.util.List;

import com.mojang.brigadier.CommandDispatcher;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.color.block.BlockColors;
import net.minecraft.client.color.item.ItemColors;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.network.protocol.common.ClientboundCustomPayloadPacket;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;

public interface Loader {
    /** Loads the mods: reads their metadata and creates their entry classes, as the loader does at game start. */
    void loadMods(boolean client);

    void registerCommands(CommandDispatcher<CommandSourceStack> dispatcher, Commands.CommandSelection selection);

    void serverStarting(MinecraftServer server);

    void serverStarted(MinecraftServer server);

    void levelTickStart(ServerLevel level);

    void levelTickEnd(ServerLevel level);

    void playerJoined(ServerPlayer player);

    void dataPackReloaded(MinecraftServer server, boolean success);

    void serverStopping(MinecraftServer server);

    // The client's points. The loader boots once per process; the first client started in it runs the
    // loader's client mods (startClient), whether or not a server was started in the process before.

    default void startClient(Minecraft client) {
    }

    default void blockColorsCreated(BlockColors blockColors) {
    }

    default void itemColorsCreated(ItemColors itemColors, BlockColors blockColors) {
    }

    default void clientResourcesReloaded(ResourceManager resourceManager) {
    }

    default void clientTickEnd(Minecraft client) {
    }

    default void hudRendered(GuiGraphics graphics, DeltaTracker deltaTracker) {
    }

    default void clientPayloadReceived(ClientPacketListener connection, ClientboundCustomPayloadPacket packet) {
    }

    default void clientDisconnected(ClientPacketListener connection, Minecraft client) {
    }

    /** At the end of ItemStack.getTooltipLines: the loader's tooltip event adds its lines. */
    default void itemTooltip(ItemStack stack, Item.TooltipContext context, TooltipFlag flag, List<Component> lines) {
    }
}
