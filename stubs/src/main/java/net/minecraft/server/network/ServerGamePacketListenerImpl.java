// Stand-in for Minecraft 1.21.1 (Mojang names): the server's side of a player's connection. Packets leave
// it as bytes; whatever is on the other end (a client, or nothing on a bare server) receives them.
package net.minecraft.server.network;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.common.ClientboundCustomPayloadPacket;
import net.minecraft.server.level.ServerPlayer;

public class ServerGamePacketListenerImpl {
    public final ServerPlayer player;
    private final List<ClientboundCustomPayloadPacket> sentPayloads = new ArrayList<>();
    private Consumer<ClientboundCustomPayloadPacket> remote = packet -> { };
    private Consumer<Component> chat = message -> { };

    public ServerGamePacketListenerImpl(ServerPlayer player) {
        this.player = player;
        player.connection = this;
    }

    /** Points the connection at what receives its packets and chat (the client, or the host's log). */
    public void connectTo(Consumer<ClientboundCustomPayloadPacket> remote, Consumer<Component> chat) {
        this.remote = remote;
        this.chat = chat;
    }

    /**
     * Every sent packet is also kept in sentPayloads; the game keeps none.
     */
    public void send(ClientboundCustomPayloadPacket packet) {
        sentPayloads.add(packet);
        remote.accept(packet);
    }

    public void sendSystemMessage(Component message) {
        chat.accept(message);
    }

    public List<ClientboundCustomPayloadPacket> sentPayloads() {
        return sentPayloads;
    }
}
