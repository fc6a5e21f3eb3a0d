// Stand-in for Minecraft 1.21.1 (Mojang names): the client's side of its connection to the server. Packets
// arriving from the server are handled on the client's main thread; commands go to the server.
package net.minecraft.client.multiplayer;

import java.util.function.Consumer;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.common.ClientboundCustomPayloadPacket;

public class ClientPacketListener {
    private final Minecraft minecraft;
    private final Consumer<String> commandSender;

    public ClientPacketListener(Minecraft minecraft, Consumer<String> commandSender) {
        this.minecraft = minecraft;
        this.commandSender = commandSender;
    }

    public void handleCustomPayload(ClientboundCustomPayloadPacket packet) {
        minecraft.tell(() -> minecraft.loader().clientPayloadReceived(this, packet));
    }

    public void handleSystemChat(Component message) {
        minecraft.tell(() -> minecraft.getChat().addMessage(message));
    }

    /** Sends a chat command (without its '/') for the server to run as this player. */
    public void sendCommand(String command) {
        commandSender.accept(command);
    }
}
