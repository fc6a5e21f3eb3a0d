// Stand-in for Minecraft 1.21.1 (Mojang names): who runs a command, where, and where its feedback goes.
package net.minecraft.commands;

import java.util.function.Supplier;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;

public class CommandSourceStack implements SharedSuggestionProvider {
    private final CommandSource source;
    private final MinecraftServer server;
    private final ServerLevel level;
    private final int permissionLevel;
    private final String textName;
    private final Entity entity;

    public CommandSourceStack(CommandSource source, MinecraftServer server, ServerLevel level, int permissionLevel, String textName, Entity entity) {
        this.source = source;
        this.server = server;
        this.level = level;
        this.permissionLevel = permissionLevel;
        this.textName = textName;
        this.entity = entity;
    }

    public MinecraftServer getServer() {
        return server;
    }

    public ServerLevel getLevel() {
        return level;
    }

    public Entity getEntity() {
        return entity;
    }

    public boolean hasPermission(int level) {
        return permissionLevel >= level;
    }

    /**
     * Ignores broadcastToAdmins; the game also checks that the source accepts success output and
     * may tell operators.
     */
    public void sendSuccess(Supplier<Component> message, boolean broadcastToAdmins) {
        source.sendSystemMessage(message.get());
    }

    /**
     * Sent unstyled; the game colours failures red.
     */
    public void sendFailure(Component message) {
        source.sendSystemMessage(message);
    }

    public void sendSystemMessage(Component message) {
        source.sendSystemMessage(message);
    }
}
