/*
 * Runs the shared server checks under the Forge loader, supplying Forge's config directory and
 * checking that the join's two messages went out on the solstice:main channel.
 */
package dev.solstice.forge;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import net.minecraft.network.protocol.common.ClientboundCustomPayloadPacket;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.fml.loading.FMLPaths;
import net.minecraftforge.network.SimpleChannel;

import org.junit.jupiter.api.Tag;

/** The mod loaded by Forge: start, server events and the solstice:main channel. */
@Tag("forge")
class ForgeServerTest extends dev.solstice.loader.LoaderServerChecks {
    private static final ResourceLocation CHANNEL = ResourceLocation.fromNamespaceAndPath("solstice", "main");

    @Override
    protected Path configDir() {
        return FMLPaths.CONFIGDIR.get();
    }

    @Override
    protected void assertSeasonAndConfigMessagesSent(ServerPlayer player) {
        // Counts the payloads sent to the player whose id is the channel; exactly two are
        // expected, the season message and the config message.
        assertEquals(2, player.connection.sentPayloads().stream().map(ClientboundCustomPayloadPacket::id).filter(CHANNEL::equals).count());
        // The channel must accept protocol version 1 and reject version 2.
        assertTrue(SimpleChannel.find(CHANNEL).accepts(1));
        assertFalse(SimpleChannel.find(CHANNEL).accepts(2));
    }
}
