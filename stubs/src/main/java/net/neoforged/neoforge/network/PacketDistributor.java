// Stand-in for NeoForge (written for this project from the mod's calls): sends payloads to players, encoded through their registered codec into bytes.
package net.neoforged.neoforge.network;

import io.netty.buffer.Unpooled;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.ClientboundCustomPayloadPacket;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;

public final class PacketDistributor {
    private PacketDistributor() {
    }

    @SuppressWarnings("unchecked")
    public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload, CustomPacketPayload... payloads) {
        sendOne(player, payload);
        // NeoForge sends the extra payloads bundled with the first into one packet; this stub
        // sends each as a separate packet, in argument order.
        for (CustomPacketPayload more : payloads) {
            sendOne(player, more);
        }
    }

    @SuppressWarnings("unchecked")
    private static void sendOne(ServerPlayer player, CustomPacketPayload payload) {
        RegisterPayloadHandlersEvent.Registration<?> registration = RegisterPayloadHandlersEvent.PLAY_TO_CLIENT.get(payload.type().id());
        if (registration == null) {
            throw new IllegalStateException("Payload " + payload.type().id() + " was not registered");
        }
        RegistryFriendlyByteBuf buffer = new RegistryFriendlyByteBuf(Unpooled.buffer(), player.getServer().registryAccess());
        ((StreamCodec<? super RegistryFriendlyByteBuf, CustomPacketPayload>) registration.codec()).encode(buffer, payload);
        player.connection.send(new ClientboundCustomPayloadPacket(payload.type().id(), buffer.toBytes()));
    }
}
