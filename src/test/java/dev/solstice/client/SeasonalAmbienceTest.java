/*
 * Checks the client's seasonal ambience in a joined single-player world. A sub-season-wide sound
 * bed plays near the player and is replaced when the sub-season changes. Grass steps are swapped
 * in autumn. In winter, snowflake particles spawn around the player on each tick. Each test joins
 * a fresh temporary world, and the shared client is disconnected afterwards.
 */
package dev.solstice.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.solstice.TestClients;
import dev.solstice.sound.SolsticeSoundEvents;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The player stands at (0.5, 64, 0.5) on the flat plains world, grass at y 63. */
class SeasonalAmbienceTest {
    @TempDir
    Path world;

    @AfterEach
    void leave() {
        // The client is shared across tests, so leaving the world lets the next test join its own.
        TestClients.client().disconnect();
    }

    /**
     * Keeps only the sounds now playing whose id is the event's location; the list is empty when
     * none match.
     */
    static List<SoundManager.Sound> playing(Minecraft client, SoundEvent sound) {
        return client.getSoundManager().playing().stream().filter(played -> played.id().equals(sound.getLocation())).toList();
    }

    @Test
    void theSubSeasonsAmbiencePlaysAroundThePlayerAndAChangeStopsIt() {
        Minecraft client = TestClients.join(world);
        TestClients.type(client, "/solstice set early winter", "/tick step 2");
        // get(0) throws if no cold wind is playing after the two ticks, which also fails the test.
        SoundManager.Sound wind = playing(client, SolsticeSoundEvents.EARLY_WINTER_COLD_WIND).get(0);
        assertEquals(SoundSource.WEATHER, wind.source());
        // The bed sits at the player's feet height, 64, and within 12 blocks of the player's (0.5,
        // 0.5) on each horizontal axis.
        assertEquals(64, wind.pos().getY());
        assertTrue(Math.abs(wind.pos().getX()) <= 12 && Math.abs(wind.pos().getZ()) <= 12);
        assertTrue(wind.volume() >= 0.034F && wind.volume() <= 0.048F, "a background bed plays at a tenth: " + wind.volume());

        TestClients.type(client, "/solstice set mid winter", "/tick step 1");
        // A sub-season change must stop the old bed within one tick and start exactly one bed of
        // the new sub-season.
        assertEquals(List.of(), playing(client, SolsticeSoundEvents.EARLY_WINTER_COLD_WIND));
        assertEquals(1, playing(client, SolsticeSoundEvents.MID_WINTER_DEEP_WIND).size());
    }

    @Test
    void grassStepsSwapInAutumn() {
        Minecraft client = TestClients.join(world);
        TestClients.type(client, "/solstice set mid autumn", "/tick step 1");
        // The block below the player's position is the plains grass at y 63.
        assertTrue(SeasonalSoundManager.shouldSwapAutumnGrassStep(client.level.getBlockState(client.player.blockPosition().below())));
    }

    @Test
    void winterSnowFallsAroundThePlayerEachTick() {
        Minecraft client = TestClients.join(world);
        TestClients.type(client, "/solstice set mid winter", "/time set 1000", "/tick step 10");
        List<ClientLevel.Particle> snow = client.level.particles().stream().filter(particle -> particle.options() == ParticleTypes.SNOWFLAKE).toList();
        // Only flakes moving down faster than 0.01 a tick count as falling.
        List<ClientLevel.Particle> falling = snow.stream().filter(particle -> particle.ySpeed() < -0.01).toList();
        // Ten ticks give ten falling flakes, one a tick. Each is within 15 blocks horizontally and
        // at least four blocks above the player's y 64.
        assertEquals(10, falling.size());
        assertTrue(falling.stream().allMatch(particle -> Math.abs(particle.x()) <= 15 && Math.abs(particle.z()) <= 15 && particle.y() >= 68.0));
        // The other snowflakes, those not falling, must also number ten.
        assertEquals(10, snow.size() - falling.size(), "and one a tick on a plant");
    }
}
