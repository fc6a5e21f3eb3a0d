/*
 * Runs the shared server checks under NeoForge, taking the config directory from FMLPaths and
 * checking the join messages against the registered play-to-client payloads.
 */
package dev.solstice.neoforge;

import static org.junit.jupiter.api.Assertions.assertEquals;

import dev.solstice.season.net.S2CConfigPacket;
import dev.solstice.season.net.S2CSeasonPacket;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.network.protocol.common.ClientboundCustomPayloadPacket;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.fml.loading.FMLPaths;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;

import org.junit.jupiter.api.Tag;

/** The mod loaded by NeoForge: start, server events and the payloads registered with protocol "1". */
@Tag("neoforge")
class NeoForgeServerTest extends dev.solstice.loader.LoaderServerChecks {
    @Override
    protected Path configDir() {
        return FMLPaths.CONFIGDIR.get();
    }

    @Override
    protected void assertSeasonAndConfigMessagesSent(ServerPlayer player) {
        // The player must receive exactly the season payload then the config payload, in that
        // order and nothing else.
        assertEquals(List.of(S2CSeasonPacket.ID_LOCATION, S2CConfigPacket.ID_LOCATION),
            player.connection.sentPayloads().stream().map(ClientboundCustomPayloadPacket::id).toList());
        // Both payloads must be registered for play-to-client with protocol version "1".
        assertEquals("1", RegisterPayloadHandlersEvent.PLAY_TO_CLIENT.get(S2CSeasonPacket.ID_LOCATION).version());
        assertEquals("1", RegisterPayloadHandlersEvent.PLAY_TO_CLIENT.get(S2CConfigPacket.ID_LOCATION).version());
    }
}
