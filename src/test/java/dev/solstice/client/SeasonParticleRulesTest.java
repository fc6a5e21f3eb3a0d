/*
 * Checks which seasonal particles the client spawns, and when. during() runs a number of ticks and
 * returns only the particles added meanwhile. weather() aligns rain and thunder to the season's
 * 40-tick weather check, and fill() covers the area where fireflies can appear with one block.
 * Each test sets its config or biome, sub-season and time, then counts particles by type. The
 * counts cover rain drips, storm splashes under rain, fireflies by night, density and biome, and
 * cases that must give none.
 */
package dev.solstice.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.solstice.TestClients;
import dev.solstice.config.SolsticeConfig;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SeasonParticleRulesTest {
    @TempDir
    Path world;

    /**
     * SolsticeConfig.load() undoes the density and particle settings some tests change in the
     * static config.
     */
    @AfterEach
    void leave() {
        TestClients.client().disconnect();
        SolsticeConfig.load();
    }

    /** The particles of the next ticks. */
    static List<ClientLevel.Particle> during(Minecraft client, int ticks) {
        // Taking the size first means that only particles added during these ticks are returned;
        // the copy keeps the result fixed while later ticks add more.
        int from = client.level.particles().size();
        TestClients.type(client, "/tick step " + ticks);
        return List.copyOf(client.level.particles().subList(from, client.level.particles().size()));
    }

    static long count(List<ClientLevel.Particle> particles, ParticleOptions type) {
        // Compared by identity, which works for the singleton options in ParticleTypes that these
        // tests pass.
        return particles.stream().filter(particle -> particle.options() == type).count();
    }

    /** Sets the weather just after the season's weather check (every 40 ticks), so it holds for 39 ticks. */
    static void weather(Minecraft client, boolean raining, boolean thundering) {
        ServerLevel overworld = client.getSingleplayerServer().overworld();
        // Steps to the next multiple of 40, e.g. game time 95 needs 25 ticks to reach 120; at an
        // exact multiple it steps a full 40, never 0.
        TestClients.type(client, "/tick step " + (40 - overworld.getGameTime() % 40));
        overworld.setWeatherParameters(0, 0, raining, thundering);
    }

    /** Every block a firefly can stand on within reach of the player (y 63 to 66, 12 around). */
    static void fill(ServerLevel overworld, Block block) {
        // 25 by 4 by 25 gives 2500 positions; immutable() is needed because betweenClosed hands
        // out the same mutable position each time.
        for (BlockPos pos : BlockPos.betweenClosed(new BlockPos(-12, 63, -12), new BlockPos(12, 66, 12))) {
            overworld.setBlockAndUpdate(pos.immutable(), block.defaultBlockState());
        }
    }

    @Test
    void noneWhenTheSyncedConfigTurnsParticlesOff() {
        Minecraft client = TestClients.client();
        // Set before loadLevel so the config synced to the client already has particles off.
        SolsticeConfig.enableParticles = false;
        client.loadLevel(world, 42L, "Alex");
        TestClients.type(client, "/solstice set mid winter", "/time set 1000");
        assertEquals(List.of(), during(client, 20));
    }

    @Test
    void rainyDripsWhileItRainsByDaySplashesWhenItThunders() {
        Minecraft client = TestClients.join(world);
        TestClients.type(client, "/solstice set late rainy", "/time set 1000");
        weather(client, true, false);
        List<ClientLevel.Particle> rain = during(client, 20);
        // One drip per tick: 20 ticks give 20 dripping or falling water particles.
        assertEquals(20, count(rain, ParticleTypes.DRIPPING_WATER) + count(rain, ParticleTypes.FALLING_WATER));
        assertEquals(0, count(rain, ParticleTypes.SPLASH));
        // More than 10 distinct blocks among 20 drips shows they are spread out, not all at one
        // spot.
        assertTrue(rain.stream().map(drip -> BlockPos.containing(drip.x(), drip.y(), drip.z())).distinct().count() > 10, "drips spread over many blocks");

        weather(client, true, true);
        List<ClientLevel.Particle> storm = during(client, 20);
        List<ClientLevel.Particle> splashes = storm.stream().filter(particle -> particle.options() == ParticleTypes.SPLASH).toList();
        assertEquals(20, splashes.size());
        // Each splash must have a rain particle at the same x and z, more than 3.7 blocks above
        // it.
        assertTrue(splashes.stream().allMatch(splash -> storm.stream().anyMatch(drop -> drop.options() == ParticleTypes.RAIN
            && drop.x() == splash.x() && drop.z() == splash.z() && drop.y() > splash.y() + 3.7)));

        weather(client, false, false);
        assertEquals(List.of(), during(client, 20));
        // Time 21000 gives no drips even in a storm, unlike time 1000 at the start.
        TestClients.type(client, "/time set 21000");
        weather(client, true, true);
        assertEquals(0, count(during(client, 20), ParticleTypes.DRIPPING_WATER));
    }

    @Test
    void firefliesOnSummerNightsOverGrassByDensityAndProfile() {
        Minecraft client = TestClients.client();
        // Density must be set before the world loads, like the other synced settings.
        SolsticeConfig.particleDensity = SolsticeConfig.ParticleDensity.HIGH;
        client.loadLevel(world, 42L, "Alex");
        ServerLevel overworld = client.getSingleplayerServer().overworld();
        fill(overworld, Blocks.GRASS_BLOCK);
        TestClients.type(client, "/solstice set mid summer", "/time set 6000");
        assertEquals(0, count(during(client, 10), ParticleTypes.END_ROD));
        TestClients.type(client, "/time set 14000");
        // At HIGH density, a summer night gives 20 fireflies in 10 ticks over grass, none at noon;
        // a jungle raises it to 30, snowy plains gives none.
        assertEquals(20, count(during(client, 10), ParticleTypes.END_ROD));
        overworld.setDefaultBiome(SeasonalSoundRulesTest.biome("jungle"));
        assertEquals(30, count(during(client, 10), ParticleTypes.END_ROD));
        overworld.setDefaultBiome(SeasonalSoundRulesTest.biome("snowy_plains"));
        assertEquals(0, count(during(client, 10), ParticleTypes.END_ROD));
        overworld.setDefaultBiome(SeasonalSoundRulesTest.biome("plains"));
        // Over stone the count drops to 0, so fireflies need grass under them.
        fill(overworld, Blocks.STONE);
        assertEquals(0, count(during(client, 10), ParticleTypes.END_ROD));
    }

    @Test
    void noWinterSnowWhereTheProfileHasNone() {
        Minecraft client = TestClients.join(world);
        // With a jungle profile, mid winter gives no particles at all, snow included.
        client.getSingleplayerServer().overworld().setDefaultBiome(SeasonalSoundRulesTest.biome("jungle"));
        TestClients.type(client, "/solstice set mid winter", "/time set 1000");
        assertEquals(List.of(), during(client, 20));
    }
}
