// Stand-in for Minecraft 1.21.1 (Mojang names): the dedicated server, which reads commands from its console
// and prints their feedback, and what players are sent, to its log.
package net.minecraft.server.dedicated;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Path;

import host.Loader;

import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

public class DedicatedServer extends MinecraftServer {
    private final PrintStream out;

    public DedicatedServer(Loader loader, Path worldFolder, long seed, PrintStream out) {
        super(loader, worldFolder, seed);
        this.out = out;
    }

    @Override
    protected Commands.CommandSelection commandSelection() {
        return Commands.CommandSelection.DEDICATED;
    }

    @Override
    public void sendSystemMessage(Component message) {
        out.println("[Server] " + message.getString());
    }

    @Override
    protected void onPlayerConnected(ServerPlayer player) {
        player.connection.connectTo(packet -> { }, message -> out.println("[to " + player.getScoreboardName() + "] " + message.getString()));
        out.println(player.getScoreboardName() + " joined the game");
    }

    /**
     * Reads console lines until /stop or the end of input. A line is a command, as at the game's console;
     * ":join NAME" lets a player join (the stand-in has no network for players to come in through).
     */
    public void runConsole(BufferedReader console) throws IOException {
        out.println("Done! For help, type \"help\"");
        String line;
        while (isRunning() && (line = console.readLine()) != null) {
            line = line.trim();
            if (line.isEmpty()) {
                continue;
            }
            out.println("> " + line);
            if (line.startsWith(":join ")) {
                placeNewPlayer(line.substring(6).trim());
            } else {
                runCommand(line);
            }
        }
        stopServer();
    }
}
