/*
 * Checks the client-side rules without a world: network season values are wrapped into the cycle
 * and clamped, and a null config snapshot leaves the last one in place. Both holders are static,
 * so they are reset after each test.
 */
package dev.solstice.client;

import static org.junit.jupiter.api.Assertions.assertEquals;

import dev.solstice.config.SolsticeConfig;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class ClientStateRulesTest {
    @AfterEach
    void reset() {
        SeasonClientRenderState.reset();
        SolsticeClientConfigState.reset();
    }

    @Test
    void seasonIndexWrapsIntoTheCycleAndProgressIsClamped() {
        // Index -1 wraps to 13, the last sub-season, whose next is 0, so the cycle has 14
        // sub-seasons; progress 1.7 is clamped to 1.0.
        SeasonClientRenderState.setFromNetwork(-1, 1.7F, 5L, true);
        assertEquals(13, SeasonClientRenderState.currentSeasonIndex());
        assertEquals(0, SeasonClientRenderState.nextSeasonIndex());
        assertEquals(1.0F, SeasonClientRenderState.getSeasonProgress());
        // Index 15 wraps to 1 (15 mod 14), and progress -0.5 is clamped to 0.
        SeasonClientRenderState.setFromNetwork(15, -0.5F, 5L, false);
        assertEquals(1, SeasonClientRenderState.currentSeasonIndex());
        assertEquals(0.0F, SeasonClientRenderState.getSeasonProgress());
    }

    @Test
    void aMissingSnapshotKeepsTheLastOneAndAnUnknownDensityFallsBackToMedium() {
        // The last value, 9, is no known density, so the budget falls back to MEDIUM's.
        SolsticeClientConfigState.apply(new SolsticeConfig.PacketSnapshot(20, false, true, true, 0, 9));
        // A null snapshot is ignored, so particles stay off from the snapshot applied just before.
        SolsticeClientConfigState.apply(null);
        assertEquals(false, SolsticeClientConfigState.enableParticles());
        assertEquals(SolsticeConfig.ParticleDensity.MEDIUM.particleBudgetPerTick(), SolsticeClientConfigState.particleBudgetPerTick());
    }
}
