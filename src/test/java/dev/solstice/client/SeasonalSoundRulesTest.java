/*
 * Checks the rules that gate seasonal ambience. Ambience is silent outside the overworld, under
 * water, under a roof and with weather changes off. Block-anchored sounds need their block nearby.
 * Only two sounds start in a tick, and each repeat waits out a cooldown. A biome profile can
 * forbid sounds, and the autumn step swap applies only to grass blocks. Sounds are counted by
 * taking the size of the sound manager's played history before an action and reading only the
 * entries added after it.
 */
package dev.solstice.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.solstice.TestClients;
import dev.solstice.config.SolsticeConfig;
import dev.solstice.sound.SolsticeSoundEvents;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SeasonalSoundRulesTest {
    @TempDir
    Path worlds;

    @AfterEach
    void leave() {
        TestClients.client().disconnect();
        // Reloading puts back config fields that a test set by hand, such as enableWeatherChanges.
        SolsticeConfig.load();
    }

    /**
     * from is a size of the played history read earlier, so the sublist holds only newer sounds.
     * Paths starting with season_intro are dropped so they never count as ambience.
     */
    static List<SoundManager.Sound> since(Minecraft client, int from) {
        List<SoundManager.Sound> played = client.getSoundManager().played();
        return played.subList(from, played.size()).stream().filter(sound -> !sound.id().getPath().startsWith("season_intro")).toList();
    }

    static List<SoundManager.Sound> of(List<SoundManager.Sound> sounds, SoundEvent event) {
        return sounds.stream().filter(sound -> sound.id().equals(event.getLocation())).toList();
    }

    static boolean ambiencePlaying(Minecraft client) {
        // True while any sound in the solstice namespace other than a season_intro one is playing.
        return client.getSoundManager().playing().stream().anyMatch(sound -> sound.id().getNamespace().equals("solstice") && !sound.id().getPath().startsWith("season_intro"));
    }

    static ResourceKey<Biome> biome(String name) {
        // Builds a key for a vanilla biome from its name, such as "stony_peaks".
        return ResourceKey.create(Registries.BIOME, ResourceLocation.withDefaultNamespace(name));
    }

    @Test
    void silentAndStoppedOutsideTheOverworldAndUnderWaterSilentIndoorsAndWithWeatherChangesOff() {
        Minecraft client = TestClients.join(worlds.resolve("a"));
        ServerLevel overworld = client.getSingleplayerServer().overworld();
        TestClients.type(client, "/solstice set early winter", "/tick step 2");
        assertTrue(ambiencePlaying(client));
        ClientLevel shown = client.level;
        // A nether client level replaces the shown one so the player reads as outside the
        // overworld; the original is kept in shown to be put back.
        client.level = new ClientLevel(client.getSingleplayerServer().getLevel(Level.NETHER), client);
        TestClients.type(client, "/tick step 1");
        assertFalse(ambiencePlaying(client));
        client.level = shown;
        TestClients.type(client, "/tick step 1");
        assertTrue(ambiencePlaying(client), "back in the overworld it starts again at once");

        // Stone at y 70 roofs the player standing at 64, and water at y 65 covers the block above
        // the feet, which silences the ambience on the next tick.
        overworld.setBlockAndUpdate(new BlockPos(0, 70, 0), Blocks.STONE.defaultBlockState());
        overworld.setBlockAndUpdate(new BlockPos(0, 65, 0), Blocks.WATER.defaultBlockState());
        TestClients.type(client, "/tick step 1");
        assertFalse(ambiencePlaying(client));
        // With the water gone but the stone roof left in place, 300 ticks must still play nothing
        // new.
        overworld.removeBlock(new BlockPos(0, 65, 0), false);
        int played = client.getSoundManager().played().size();
        TestClients.type(client, "/tick step 300");
        assertEquals(List.of(), since(client, played));

        client.disconnect();
        // The flag is set before world b loads, so that world runs with weather changes off from
        // the start.
        SolsticeConfig.enableWeatherChanges = false;
        client.loadLevel(worlds.resolve("b"), 42L, "Alex");
        played = client.getSoundManager().played().size();
        TestClients.type(client, "/solstice set early winter", "/tick step 300");
        assertEquals(List.of(), since(client, played));
    }

    @Test
    void iceWaterAndCanopySoundsPlayOnlyAtTheirBlocks() {
        Minecraft client = TestClients.join(worlds);
        ServerLevel overworld = client.getSingleplayerServer().overworld();
        int played = client.getSoundManager().played().size();
        TestClients.type(client, "/solstice set early winter", "/tick step 3");
        // Without ice in reach, three ticks of early winter give no first-ice sound.
        assertEquals(List.of(), of(since(client, played), SolsticeSoundEvents.EARLY_WINTER_FIRST_ICE));
        overworld.setBlockAndUpdate(new BlockPos(3, 63, 2), Blocks.ICE.defaultBlockState());
        played = client.getSoundManager().played().size();
        TestClients.type(client, "/tick step 1");
        SoundManager.Sound ice = of(since(client, played), SolsticeSoundEvents.EARLY_WINTER_FIRST_ICE).get(0);
        // The sound is placed at the ice block itself and uses the blocks source.
        assertEquals(new BlockPos(3, 63, 2), ice.pos());
        assertEquals(SoundSource.BLOCKS, ice.source());

        played = client.getSoundManager().played().size();
        TestClients.type(client, "/solstice set early summer", "/time set 2000", "/tick step 3");
        assertEquals(List.of(), of(since(client, played), SolsticeSoundEvents.EARLY_SUMMER_REEDS));
        overworld.setBlockAndUpdate(new BlockPos(-4, 63, 1), Blocks.WATER.defaultBlockState());
        played = client.getSoundManager().played().size();
        TestClients.type(client, "/tick step 1");
        // The reeds sound needs the water block placed at (-4, 63, 1) and plays at it.
        assertEquals(new BlockPos(-4, 63, 1), of(since(client, played), SolsticeSoundEvents.EARLY_SUMMER_REEDS).get(0).pos());

        played = client.getSoundManager().played().size();
        TestClients.type(client, "/solstice set late spring", "/tick step 3");
        assertEquals(List.of(), of(since(client, played), SolsticeSoundEvents.LATE_SPRING_CANOPY));
        overworld.setBlockAndUpdate(new BlockPos(2, 66, -2), Blocks.OAK_LEAVES.defaultBlockState());
        played = client.getSoundManager().played().size();
        TestClients.type(client, "/tick step 1");
        // The canopy sound plays at the oak leaves placed above and beside the player.
        assertEquals(new BlockPos(2, 66, -2), of(since(client, played), SolsticeSoundEvents.LATE_SPRING_CANOPY).get(0).pos());
    }

    @Test
    void atMostTwoStartATickAndEachWaitsOutItsCooldown() {
        Minecraft client = TestClients.join(worlds);
        ServerLevel overworld = client.getSingleplayerServer().overworld();
        // The leaves and the water are both placed before mid spring, so several sounds are
        // eligible on the first tick.
        overworld.setBlockAndUpdate(new BlockPos(2, 66, -2), Blocks.OAK_LEAVES.defaultBlockState());
        overworld.setBlockAndUpdate(new BlockPos(-4, 63, 1), Blocks.WATER.defaultBlockState());
        int played = client.getSoundManager().played().size();
        TestClients.type(client, "/solstice set mid spring", "/time set 3000", "/tick step 1");
        // The first tick starts exactly blossom then pollinators, in that order. The shore water
        // sound follows only on the next tick.
        assertEquals(List.of(SolsticeSoundEvents.MID_SPRING_BLOSSOM.getLocation(), SolsticeSoundEvents.MID_SPRING_POLLINATORS.getLocation()),
            since(client, played).stream().map(SoundManager.Sound::id).toList());
        TestClients.type(client, "/tick step 1");
        assertEquals(1, of(since(client, played), SolsticeSoundEvents.SHORE_WATER).size());

        List<Integer> winds = new ArrayList<>();
        TestClients.type(client, "/solstice set early winter");
        // Each of 400 ticks is stepped alone, and the ticks on which a cold wind started are
        // recorded.
        for (int tick = 1; tick <= 400; tick++) {
            int before = client.getSoundManager().played().size();
            TestClients.type(client, "/tick step 1");
            if (!of(since(client, before), SolsticeSoundEvents.EARLY_WINTER_COLD_WIND).isEmpty()) {
                winds.add(tick);
            }
        }
        // The first wind must start on tick 1; then, for example, the next may start between ticks
        // 121 and 221.
        assertTrue(winds.size() >= 2 && winds.get(0) == 1, winds.toString());
        for (int i = 1; i < winds.size(); i++) {
            int gap = winds.get(i) - winds.get(i - 1);
            assertTrue(gap >= 120 && gap <= 220, "cooldown 120 to 220 ticks: " + winds);
        }
    }

    @Test
    void aBiomeProfileRulesOutAmbienceItsClimateWouldAllow() {
        Minecraft client = TestClients.join(worlds);
        client.getSingleplayerServer().overworld().setDefaultBiome(biome("snowy_plains"));
        int played = client.getSoundManager().played().size();
        // On snowy plains, early spring at time 1000 plays the dew sound once in its first tick.
        TestClients.type(client, "/solstice set early spring", "/time set 1000", "/tick step 1");
        assertEquals(1, of(since(client, played), SolsticeSoundEvents.EARLY_SPRING_DEW).size());

        client.getSingleplayerServer().overworld().setDefaultBiome(biome("stony_peaks"));
        played = client.getSoundManager().played().size();
        TestClients.type(client, "/tick step 200");
        // After switching to stony peaks, 200 ticks add no sound at all, not even wind or ice,
        // since no ice block is placed here.
        assertEquals(List.of(), since(client, played), "stony peaks keep only wind and ice");
    }

    @Test
    void onlyGrassBlocksSwapTheirStepAndOnlyInAutumn() {
        Minecraft client = TestClients.join(worlds);
        TestClients.type(client, "/solstice set late autumn", "/tick step 1");
        // In late autumn only grass blocks swap; dirt does not, and neither early winter nor late
        // summer swaps grass.
        assertTrue(SeasonalSoundManager.shouldSwapAutumnGrassStep(Blocks.GRASS_BLOCK.defaultBlockState()));
        assertFalse(SeasonalSoundManager.shouldSwapAutumnGrassStep(Blocks.DIRT.defaultBlockState()));
        TestClients.type(client, "/solstice set early winter", "/tick step 1");
        assertFalse(SeasonalSoundManager.shouldSwapAutumnGrassStep(Blocks.GRASS_BLOCK.defaultBlockState()));
        TestClients.type(client, "/solstice set late summer", "/tick step 1");
        assertFalse(SeasonalSoundManager.shouldSwapAutumnGrassStep(Blocks.GRASS_BLOCK.defaultBlockState()));
    }
}
