// Stand-in for Minecraft 1.21.1 (Mojang names): a player connected to the server.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {
    private final MinecraftServer server;
    public ServerGamePacketListenerImpl connection;
    private final List<Component> receivedMessages = new ArrayList<>();

    public ServerPlayer(MinecraftServer server, ServerLevel level, String name) {
        super(level, name);
        this.server = server;
    }

    public MinecraftServer getServer() {
        return server;
    }

    public ServerLevel serverLevel() {
        return (ServerLevel) level();
    }

    @Override
    public void displayClientMessage(Component message, boolean actionBar) {
        receivedMessages.add(message);
        // This stub ignores actionBar and sends every message as chat; the game puts it above the
        // hotbar when true.
        connection.sendSystemMessage(message);
    }

    public void sendSystemMessage(Component message) {
        displayClientMessage(message, false);
    }

    /** The chat lines this player was sent, in order. */
    public List<Component> receivedMessages() {
        return receivedMessages;
    }
}
