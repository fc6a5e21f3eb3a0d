/*
 * Starts a server through the loader and checks what the loader wires up: the config file, the 39
 * sound events and the command, the season tick per level tick, the login line and messages, and
 * the biome rescan. Subclasses supply the config directory and the check of the loader's own
 * network path.
 */
package dev.solstice.loader;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.solstice.TestServers;
import dev.solstice.season.BiomeCategoryResolver;
import dev.solstice.season.ClimateCategory;
import dev.solstice.sound.SolsticeSoundEvents;
import dev.solstice.world.WorldSeasonData;

import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The server jobs as Forge or NeoForge run them; the subclasses add what is each loader's own. */
public abstract class LoaderServerChecks {
    @TempDir
    Path world;

    /** The loader's config dir (FMLPaths). */
    protected abstract Path configDir();

    /** The join's two messages went out on the loader's own network path. */
    protected abstract void assertSeasonAndConfigMessagesSent(ServerPlayer player);

    @Test
    void startRegistersSoundsConfigAndCommandsThroughTheLoader() {
        TestServers.Started started = TestServers.start(world);
        // The config file must exist right after start, in the directory the subclass reports.
        assertTrue(Files.exists(configDir().resolve("solstice.json")));
        // Counts registry keys in the solstice namespace; 39 must be registered.
        assertEquals(39, BuiltInRegistries.SOUND_EVENT.keySet().stream().filter(id -> id.getNamespace().equals("solstice")).count());
        assertNotNull(SolsticeSoundEvents.SEASON_INTRO_WINTER);
        // The static field must be the very object registered as season_intro_winter, so the field
        // was bound at registration.
        assertEquals(SolsticeSoundEvents.SEASON_INTRO_WINTER, BuiltInRegistries.SOUND_EVENT.get(ResourceLocation.fromNamespaceAndPath("solstice", "season_intro_winter")));
        assertTrue(started.run("/solstice set mid_winter").contains("Set Solstice season to Mid Winter."));
        started.server().stopServer();
    }

    @Test
    void seasonTicksOnceALevelTickAndLoginSendsTheLineAndBothMessages() {
        TestServers.Started started = TestServers.start(world);
        WorldSeasonData data = WorldSeasonData.get(started.server().overworld());
        // Reads the counter before ticking so the check holds whatever the start already advanced:
        // five server ticks must add exactly five.
        long before = data.getTicksIntoSeason();
        started.server().tick(5);
        assertEquals(before + 5, data.getTicksIntoSeason());

        ServerPlayer player = started.server().placeNewPlayer("Alex");
        // The first chat message the new player receives must begin with the active-season line,
        // and a new world opens in early spring.
        assertTrue(player.receivedMessages().get(0).getString().startsWith("Solstice active: Early Spring"));
        assertSeasonAndConfigMessagesSent(player);
        started.server().stopServer();
    }

    @Test
    void serverStartAndDatapackSyncRescanBiomes() {
        TestServers.Started started = TestServers.start(world);
        assertEquals(ClimateCategory.ARID, BiomeCategoryResolver.resolve(ResourceLocation.withDefaultNamespace("desert")));
        // Clearing the caches before /reload shows the desert is classified again by the reload,
        // not left over from start.
        BiomeCategoryResolver.clearCaches();
        started.run("/reload");
        assertEquals(ClimateCategory.ARID, BiomeCategoryResolver.resolve(ResourceLocation.withDefaultNamespace("desert")));
        started.server().stopServer();
    }
}
