package dev.solstice.forge;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.solstice.TestServers;
import dev.solstice.config.SolsticeConfig;
import dev.solstice.season.BiomeCategoryResolver;
import dev.solstice.season.ClimateCategory;
import dev.solstice.sound.SolsticeSoundEvents;
import dev.solstice.world.WorldSeasonData;

import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.protocol.common.ClientboundCustomPayloadPacket;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.fml.loading.FMLPaths;
import net.minecraftforge.network.SimpleChannel;

import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The mod loaded by Forge: start, server events and the solstice:main channel. */
@Tag("forge")
class ForgeServerTest {
    private static final ResourceLocation CHANNEL = ResourceLocation.fromNamespaceAndPath("solstice", "main");

    @TempDir
    Path world;

    @Test
    void startRegistersSoundsConfigAndCommandsThroughForge() {
        TestServers.Started started = TestServers.start(world);
        assertTrue(Files.exists(FMLPaths.CONFIGDIR.get().resolve("solstice.json")));
        assertEquals(39, BuiltInRegistries.SOUND_EVENT.keySet().stream().filter(id -> id.getNamespace().equals("solstice")).count());
        assertNotNull(SolsticeSoundEvents.SEASON_INTRO_WINTER);
        assertEquals(SolsticeSoundEvents.SEASON_INTRO_WINTER, BuiltInRegistries.SOUND_EVENT.get(ResourceLocation.fromNamespaceAndPath("solstice", "season_intro_winter")));
        assertTrue(started.run("/solstice set mid_winter").contains("Set Solstice season to Mid Winter."));
        started.server().stopServer();
    }

    @Test
    void seasonTicksOnceALevelTickAndLoginSendsTheLineAndBothMessages() {
        TestServers.Started started = TestServers.start(world);
        WorldSeasonData data = WorldSeasonData.get(started.server().overworld());
        long before = data.getTicksIntoSeason();
        started.server().tick(5);
        assertEquals(before + 5, data.getTicksIntoSeason());

        ServerPlayer player = started.server().placeNewPlayer("Alex");
        assertTrue(player.receivedMessages().get(0).getString().startsWith("Solstice active: Early Spring"));
        assertEquals(2, player.connection.sentPayloads().stream().map(ClientboundCustomPayloadPacket::id).filter(CHANNEL::equals).count());
        assertTrue(SimpleChannel.find(CHANNEL).accepts(1));
        assertTrue(!SimpleChannel.find(CHANNEL).accepts(2));
        started.server().stopServer();
    }

    @Test
    void serverStartAndDatapackSyncRescanBiomes() {
        TestServers.Started started = TestServers.start(world);
        assertEquals(ClimateCategory.ARID, BiomeCategoryResolver.resolve(ResourceLocation.withDefaultNamespace("desert")));
        BiomeCategoryResolver.clearCaches();
        started.run("/reload");
        assertEquals(ClimateCategory.ARID, BiomeCategoryResolver.resolve(ResourceLocation.withDefaultNamespace("desert")));
        assertEquals(SolsticeConfig.SEASON_LENGTH_DAYS_DEFAULT, SolsticeConfig.seasonLengthDays);
        started.server().stopServer();
    }
}
