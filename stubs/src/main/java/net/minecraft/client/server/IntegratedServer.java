// Stand-in for Minecraft 1.21.1 (Mojang names): the server of a singleplayer world, run by the client in
// the same process. Its player is the client's: what the player is sent goes to the client's connection,
// and stepping the game (/tick step) runs whole game ticks, the server's and then the client's.
package net.minecraft.client.server;

import java.nio.file.Path;

import host.Loader;

import net.minecraft.client.Minecraft;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

public class IntegratedServer extends MinecraftServer {
    private final Minecraft minecraft;

    public IntegratedServer(Loader loader, Path worldFolder, long seed, Minecraft minecraft) {
        super(loader, worldFolder, seed);
        this.minecraft = minecraft;
    }

    @Override
    protected Commands.CommandSelection commandSelection() {
        return Commands.CommandSelection.INTEGRATED;
    }

    @Override
    public void sendSystemMessage(Component message) {
        minecraft.log("[Server] " + message.getString());
    }

    @Override
    protected void onPlayerConnected(ServerPlayer player) {
        minecraft.connectTo(this, player);
    }

    /** The singleplayer world's owner, with cheats allowed, is an operator. */
    @Override
    public int getProfilePermissions(ServerPlayer player) {
        // Every player gets level 4 here, with cheats on or off; the game gives the world's owner
        // 4 only when cheats are allowed.
        return 4;
    }

    @Override
    public void tick(int count) {
        for (int i = 0; i < count; i++) {
            minecraft.runTick();
        }
    }
}
