/*
 * Holds the config snapshot the client reads settings from. It starts as the local
 * SolsticeConfig.snapshot(); apply swaps in a supplied snapshot, and reset restores the local one.
 */
package dev.solstice.client;

import dev.solstice.config.SolsticeConfig;

public final class SolsticeClientConfigState {
    private static SolsticeConfig.PacketSnapshot snapshot = SolsticeConfig.snapshot();

    private SolsticeClientConfigState() {
    }

    public static void reset() {
        snapshot = SolsticeConfig.snapshot();
    }

    public static void apply(SolsticeConfig.PacketSnapshot newSnapshot) {
        // A null snapshot is ignored, and the previous values remain.
        if (newSnapshot == null) {
            return;
        }
        snapshot = newSnapshot;
    }

    public static boolean enableParticles() {
        return snapshot.enableParticles();
    }

    public static boolean enableWeatherChanges() {
        return snapshot.enableWeatherChanges();
    }

    public static int particleBudgetPerTick() {
        // Density is stored as an ordinal and resolved through ParticleDensity.byOrdinal.
        return SolsticeConfig.ParticleDensity.byOrdinal(snapshot.particleDensityOrdinal()).particleBudgetPerTick();
    }
}
