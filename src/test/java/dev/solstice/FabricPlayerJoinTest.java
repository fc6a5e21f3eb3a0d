/*
 * Checks what a player receives on joining a started server. First comes the welcome chat line
 * naming the season and its progress. Then come the season payload and the config payload, in that
 * order, each decoded back from its bytes and compared with the value it should carry.
 */
package dev.solstice;

import static org.junit.jupiter.api.Assertions.assertEquals;

import dev.solstice.config.SolsticeConfig;
import dev.solstice.season.SeasonSurfaceRules;
import dev.solstice.season.net.S2CConfigPacket;
import dev.solstice.season.net.S2CSeasonPacket;

import io.netty.buffer.Unpooled;

import java.nio.file.Path;
import java.util.List;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.protocol.common.ClientboundCustomPayloadPacket;
import net.minecraft.server.level.ServerPlayer;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FabricPlayerJoinTest {
    @TempDir
    Path world;

    @Test
    void joiningPlayerGetsTheSeasonLineAndBothPayloadsAsBytes() {
        // The test server starts with world seed 42, from which the expected surface noise seed
        // below is derived.
        TestServers.Started started = TestServers.start(world);
        // The season and progress are set before the join, so both the welcome line and the season
        // payload must show mid summer at 25%.
        started.run("/solstice set mid summer");
        started.run("/solstice progress 25");
        ServerPlayer player = started.server().placeNewPlayer("Alex");

        assertEquals("Solstice active: Mid Summer, progress 25%", player.receivedMessages().get(0).getString());
        List<ClientboundCustomPayloadPacket> sent = player.connection.sentPayloads();
        assertEquals(List.of(S2CSeasonPacket.ID_LOCATION, S2CConfigPacket.ID_LOCATION), sent.stream().map(ClientboundCustomPayloadPacket::id).toList());
        // Mid summer is index 5, and progress 25 is sent as 0.25; the noise seed must match the
        // one derived from seed 42.
        assertEquals(new S2CSeasonPacket(5, 0.25F, SeasonSurfaceRules.surfaceNoiseSeed(42L), false), decode(started, sent.get(0)));
        assertEquals(new S2CConfigPacket(SolsticeConfig.snapshot()), decode(started, sent.get(1)));
        started.server().stopServer();
    }

    private static Object decode(TestServers.Started started, ClientboundCustomPayloadPacket packet) {
        // The raw payload bytes are wrapped in a registry-aware buffer and decoded with the codec
        // registered for the packet's id. If the write and read orders differ, the result is an
        // unequal record.
        RegistryFriendlyByteBuf buffer = new RegistryFriendlyByteBuf(Unpooled.wrappedBuffer(packet.data()), started.server().registryAccess());
        return PayloadTypeRegistry.playS2C().codec(packet.id()).decode(buffer);
    }
}
