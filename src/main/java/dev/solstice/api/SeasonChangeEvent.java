package dev.solstice.api;

import dev.solstice.season.SeasonState;

import net.minecraft.world.level.Level;

/**
 * Fired on every season transition.
 *
 * <p>Subscribe via {@link SeasonAPI#onSeasonChange(java.util.function.Consumer)}.</p>
 */
public record SeasonChangeEvent(Level world, SeasonState from, SeasonState to) {
}
