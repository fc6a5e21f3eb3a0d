// Stand-in for Minecraft 1.21.1 (Mojang names): the client's side of its connection to the server. Packets
// arriving from the server are handled on the client's main thread; commands go to the server. The packets
// it sends are kept (the stand-in server has nothing that acts on them).
package net.minecraft.client.multiplayer;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ServerboundSelectTradePacket;
import net.minecraft.network.protocol.common.ClientboundCustomPayloadPacket;

public class ClientPacketListener {
    private final Minecraft minecraft;
    private final Consumer<String> commandSender;
    private final List<Object> sent = new ArrayList<>();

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

    public void send(ServerboundSelectTradePacket packet) {
        sent.add(packet);
    }

    /** The packets sent to the server, in order. */
    public List<Object> sent() {
        return sent;
    }

    /** Sends a chat command (without its '/') for the server to run as this player. */
    public void sendCommand(String command) {
        commandSender.accept(command);
    }
}
