// Part of the stand-in hosts: the points where the game hands control to a mod loader (Fabric, Forge or
// NeoForge). In the game each loader patches these points into Minecraft; here the server and client
// stand-ins call the loader that the host started.
package host;

import com.mojang.brigadier.CommandDispatcher;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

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
}
