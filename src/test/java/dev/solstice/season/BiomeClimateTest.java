/*
 * Checks the biome climate resolver after a server start and across data-pack reloads, and the
 * profile resolver both by biome id, from the bundled JSON, and by position in a level.
 */
package dev.solstice.season;

import static org.junit.jupiter.api.Assertions.assertEquals;

import dev.solstice.TestServers;

import java.nio.file.Path;

import net.minecraft.resources.ResourceLocation;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Biome climate categories (scanned at start and on a successful data-pack reload) and biome profiles. */
class BiomeClimateTest {
    @TempDir
    Path world;

    /**
     * Resolves a biome by its path under the default minecraft namespace.
     */
    private static ClimateCategory category(String biome) {
        return BiomeCategoryResolver.resolve(ResourceLocation.withDefaultNamespace(biome));
    }

    @Test
    void everyBiomeIsClassifiedAtStartAndAgainAfterASuccessfulReload() {
        TestServers.Started started = TestServers.start(world);
        assertEquals(ClimateCategory.ARID, category("desert"));
        assertEquals(ClimateCategory.TROPICAL, category("jungle"));
        assertEquals(ClimateCategory.ARCTIC, category("snowy_plains"));
        // A frozen river is expected as OCEAN rather than ARCTIC.
        assertEquals(ClimateCategory.OCEAN, category("frozen_river"));
        assertEquals(ClimateCategory.TEMPERATE, category("plains"));

        // With the caches cleared, an unscanned desert falls back to TEMPERATE, which lets the
        // test see whether a reload rescanned.
        BiomeCategoryResolver.clearCaches();
        // Reporting a failed reload with false must not rescan, so the desert stays TEMPERATE
        // until the real /reload restores ARID.
        started.server().loader().dataPackReloaded(started.server(), false);
        assertEquals(ClimateCategory.TEMPERATE, category("desert"), "a failed reload leaves the caches alone");
        started.run("/reload");
        assertEquals(ClimateCategory.ARID, category("desert"));
        started.server().stopServer();
    }

    @Test
    void listedBiomesTakeTheirProfileFromTheBundledJsonAndOthersFallBack() {
        assertEquals(BiomeSeasonProfile.TROPICAL, BiomeSeasonProfileResolver.resolve(ResourceLocation.withDefaultNamespace("mangrove_swamp")));
        assertEquals(BiomeSeasonProfile.COLD_FOREST, BiomeSeasonProfileResolver.resolve(ResourceLocation.withDefaultNamespace("grove")));
        assertEquals(BiomeSeasonProfile.PALE_GARDEN, BiomeSeasonProfileResolver.resolve(ResourceLocation.withDefaultNamespace("pale_garden")));
        // Dripstone caves are not listed, so they fall back to TEMPERATE.
        assertEquals(BiomeSeasonProfile.TEMPERATE, BiomeSeasonProfileResolver.resolve(ResourceLocation.withDefaultNamespace("dripstone_caves")));

        TestServers.Started started = TestServers.start(world);
        var level = started.server().overworld();
        // Fills basalt deltas into the level; resolving by position at y 64 there must read that
        // biome and give ARID.
        level.fillBiome(0, 0, 0, 0, net.minecraft.resources.ResourceKey.create(net.minecraft.core.registries.Registries.BIOME,
            ResourceLocation.withDefaultNamespace("basalt_deltas")));
        assertEquals(BiomeSeasonProfile.ARID, BiomeSeasonProfileResolver.resolve(level, new net.minecraft.core.BlockPos(0, 64, 0)));
        started.server().stopServer();
    }
}
