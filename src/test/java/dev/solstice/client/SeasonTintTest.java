/*
 * Checks how the client blends seasonal tints. After a sub-season and a progress are set and the
 * world ticks, the grass, foliage and fog multipliers in SeasonClientRenderState must equal that
 * sub-season's colour blended toward the next one's by the progress fraction. SeasonTintManager's
 * static lerp methods are also called directly to check that progress is clamped and that indexes
 * with no row in the tint file fall back to SeasonState colours.
 */
package dev.solstice.client;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;

import dev.solstice.TestClients;
import dev.solstice.season.SeasonState;
import dev.solstice.season.tint.SeasonTintManager;

import java.nio.file.Path;

import net.minecraft.client.Minecraft;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The test resources hold assets/solstice/season_tints/grass.json: rows {0.50 + i / 100, 1.0, 0.7} for sub-seasons 0 to 11. */
class SeasonTintTest {
    @TempDir
    Path world;

    @AfterEach
    void leave() {
        TestClients.client().disconnect();
    }

    /**
     * Blends each of the three channels from a toward b, so t 0 gives a and t 1 gives b; for
     * example, red 0.53 to 0.54 at t 0.25 gives 0.5325.
     */
    static float[] lerp(float[] a, float[] b, float t) {
        return new float[] {a[0] + (b[0] - a[0]) * t, a[1] + (b[1] - a[1]) * t, a[2] + (b[2] - a[2]) * t};
    }

    /**
     * Rebuilds the grass file's row for a sub-season, so index 3 gives {0.53, 1.0, 0.7}.
     */
    static float[] grassRow(int index) {
        return new float[] {0.5F + index / 100.0F, 1.0F, 0.7F};
    }

    @Test
    void grassFoliageAndFogBlendTheSyncedSubSeasonIntoTheNextByProgress() {
        Minecraft client = TestClients.join(world);
        // The expected rows 3 and 4 make early rainy sub-season 3 here. Progress 25 becomes factor
        // 0.25, and the tick step lets the synced state reach the client render state.
        TestClients.type(client, "/solstice set early rainy", "/solstice progress 25", "/tick step 1");
        assertArrayEquals(lerp(grassRow(3), grassRow(4), 0.25F), SeasonClientRenderState.grassTintMultiplier(), 1.0E-5F);
        // Foliage and fog have no rows in the test resources, so their expected values blend the
        // SeasonState defaults.
        assertArrayEquals(lerp(SeasonState.fromIndexUnsafe(3).foliageColorRgb(), SeasonState.fromIndexUnsafe(4).foliageColorRgb(), 0.25F),
            SeasonClientRenderState.foliageTintMultiplier(), 1.0E-5F);
        assertArrayEquals(lerp(SeasonState.fromIndexUnsafe(3).fogColorRgb(), SeasonState.fromIndexUnsafe(4).fogColorRgb(), 0.25F),
            SeasonClientRenderState.fogTintMultiplier(), 1.0E-5F);
    }

    @Test
    void progressIsClampedAndSubSeasonsPastTheTintFileKeepTheirDefaults() {
        TestClients.client();
        // Progress 1.5 is clamped to 1, so all of the result comes from index 0 and none from
        // index 13.
        assertArrayEquals(SeasonState.fromIndexUnsafe(0).fogColorRgb(), SeasonTintManager.lerpFogTint(13, 0, 1.5F), 0.0F);
        // Progress -1 is clamped to 0, giving all of index 12. Index 12 has no file row, so its
        // grass default is expected to equal SeasonState 12's foliage colour.
        assertArrayEquals(SeasonState.fromIndexUnsafe(12).foliageColorRgb(), SeasonTintManager.lerpGrassTint(12, 13, -1.0F), 0.0F);
    }
}
