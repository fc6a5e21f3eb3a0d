/*
 * Plays client-side seasonal ambient sounds around the player in the Overworld, driven by tick
 * once per client tick. Each tick it compares the current season index, climate hint, biome
 * profile and rain flag with a snapshot kept in static fields; any change stops every managed
 * sound and clears all cooldowns. It then walks the AmbientProfile table in declaration order,
 * filters each entry by season, climate, weather, time of day, biome profile and sky exposure,
 * finds a position through the entry's AnchorType, and plays at most two sounds per tick. Each
 * played entry is then held back by a randomized cooldown in ticks, and resetState clears the
 * snapshot whenever the context becomes invalid.
 */
package dev.solstice.client;

import dev.solstice.season.BiomeSeasonProfile;
import dev.solstice.season.SeasonCycle;
import dev.solstice.season.SeasonalStepSoundHooks;
import dev.solstice.sound.SolsticeSoundEvents;

import java.util.EnumMap;
import java.util.EnumSet;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.BlockTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.material.Fluids;

public final class SeasonalSoundManager {
	/**
	 * Ticks left before each profile may play again; decremented once per unpaused tick and
	 * refilled after a play, so a stored 45 blocks the profile until 45 ticks later.
	 */
	private static final EnumMap<AmbientProfile, Integer> COOLDOWNS = new EnumMap<>(AmbientProfile.class);
	/**
	 * Multiplier applied to profiles that isBackgroundBed marks, keeping those layers at a tenth
	 * of their sampled volume.
	 */
	private static final float BACKGROUND_BED_VOLUME_SCALE = 0.10F;
	/**
	 * Integer.MIN_VALUE is the "no state" sentinel; tick checks it so the early-return paths call
	 * resetState only once, not on every tick.
	 */
	private static int lastSeasonIndex = Integer.MIN_VALUE;
	private static SeasonalBiomeColors.ClimateHint lastClimate = null;
	private static BiomeSeasonProfile lastProfile = null;
	private static boolean lastRaining = false;
	/**
	 * Long.MIN_VALUE ensures the first backwards-time check after a reset can never trigger.
	 */
	private static long lastWorldTick = Long.MIN_VALUE;

	static {
		// Must run after COOLDOWNS is initialised above, because static initialisers run in source
		// order; it gives every profile an explicit zero entry.
		resetCooldowns();
	}

	private SeasonalSoundManager() {
	}

	/**
	 * Calling this static method forces class initialisation, which runs the static block that
	 * fills COOLDOWNS.
	 */
	public static void bootstrap() {
		// No-op.
	}

	/**
	 * Delegates to SeasonalStepSoundHooks and keeps no state of its own.
	 */
	public static boolean shouldSwapAutumnGrassStep(BlockState state) {
		return SeasonalStepSoundHooks.shouldSwapAutumnGrassStep(state);
	}

	/**
	 * Expected once per client tick; the pause check comes first so cooldowns stop counting down
	 * while the game is paused.
	 */
	public static void tick(Minecraft client) {
		if (client.isPaused()) {
			return;
		}

		if (client.level == null || client.player == null || !SolsticeClientConfigState.enableWeatherChanges()) {
			// Resetting only when state is held avoids stopping sounds every tick while the player
			// sits in a menu or with the feature switched off.
			if (lastSeasonIndex != Integer.MIN_VALUE) {
				resetState(client);
			}
			return;
		}

		// Leaving the Overworld or going underwater silences managed sounds at once rather than
		// letting them finish.
		if (client.level.dimension() != Level.OVERWORLD || client.player.isUnderWater()) {
			if (lastSeasonIndex != Integer.MIN_VALUE) {
				resetState(client);
			}
			return;
		}

		// Game time running backwards means a different world or a reload, so the old snapshot and
		// cooldowns are dropped before continuing.
		if (client.level.getGameTime() < lastWorldTick) {
			resetState(client);
		}

		lastWorldTick = client.level.getGameTime();
		// Decrementing before the loop means a cooldown set last tick has already lost one tick
		// when it is checked here.
		decrementCooldowns();

		int seasonIndex = SeasonCycle.normalize(SeasonClientRenderState.currentSeasonIndex());
		SeasonalBiomeColors.ClimateHint climate = SeasonalBiomeColors.resolveClimate(client.level, client.player.blockPosition());
		BiomeSeasonProfile biomeProfile = SeasonalBiomeColors.resolveProfile(client.level, client.player.blockPosition());
		boolean raining = client.level.isRaining();
		// After a reset the sentinel index differs from any real season, so this branch also
		// adopts the first snapshot; stopping sounds first keeps the previous context's sounds
		// from overlapping the new one.
		if (seasonIndex != lastSeasonIndex || climate != lastClimate || biomeProfile != lastProfile || raining != lastRaining) {
			stopManagedSounds(client);
			lastSeasonIndex = seasonIndex;
			lastClimate = climate;
			lastProfile = biomeProfile;
			lastRaining = raining;
			// Clearing cooldowns lets sounds for the new context start right away, still limited
			// by the two-per-tick cap below.
			resetCooldowns();
		}

		// floorMod keeps the result in 0 to 23999 even for negative day time; for example -1000
		// becomes 23000.
		long timeOfDay = Math.floorMod(client.level.getDayTime(), 24000L);
		int playedThisTick = 0;
		RandomSource random = client.level.random;

		for (AmbientProfile profile : AmbientProfile.values()) {
			// Profiles are visited in enum order, so when several are ready the earlier constants
			// take the two slots and the rest wait for a later tick.
			if (playedThisTick >= 2) {
				break;
			}

			// lastProfile equals biomeProfile here because the block above has just synced it. A
			// null climate fails matchesClimate, since EnumSet.contains returns false for null, so
			// the climate switches further down never see null.
			if (!profile.matchesSeason(seasonIndex) || !profile.matchesClimate(climate) || !profile.matchesWeather(raining) || !profile.matchesTime(timeOfDay) || !matchesBiomeProfile(lastProfile, profile)) {
				continue;
			}

			if (profile.outdoorsOnly && !isOutdoors(client, client.player.blockPosition())) {
				continue;
			}

			int cooldown = COOLDOWNS.getOrDefault(profile, 0);
			if (cooldown > 0) {
				continue;
			}

			// Only SURFACE always yields a position; WATER, CANOPY and ICE return null when
			// nothing suitable is nearby, which skips the profile without setting a cooldown.
			BlockPos anchor = profile.resolveAnchor(client, random);
			if (anchor == null) {
				continue;
			}

			// Example: MID_SUMMER_CICADAS sampled at 0.50 in TROPICAL climate gives 0.52, times
			// 0.10 for a background bed is 0.052, and a TROPICAL biome's 1.12 life scale makes
			// about 0.058.
			float volume = profile.sampleVolume(random, climate) * biomeProfileVolumeScale(lastProfile, profile);
			if (volume <= 0.0F) {
				continue;
			}
			float pitch = profile.samplePitch(random, climate);
			if (profile.sound == null) {
				continue;
			}
			playSound(client, anchor, profile.sound, profile.category, volume, pitch);
			// The floor of 45 is applied again after the biome scale, since a factor below 1 could
			// push the already floored value under it. Example: cicadas sampled at 150 in ARID
			// climate round to 186, then an ARID biome's 1.35 gives 251 ticks.
			int nextCooldown = Math.max(45, Math.round(profile.nextCooldown(random, climate) * biomeProfileCooldownScale(lastProfile, profile)));
			COOLDOWNS.put(profile, nextCooldown);
			playedThisTick++;
		}
	}

	/**
	 * Strategy per anchor kind; each constant delegates to one of the static finders below, with a
	 * search radius fixed by the finder.
	 */
	private enum AnchorType {
		SURFACE {
			@Override
			BlockPos find(Minecraft client, RandomSource random) {
				return findSurfaceAnchor(client, random, 12);
			}
		},
		WATER {
			@Override
			BlockPos find(Minecraft client, RandomSource random) {
				return findNearbyWater(client);
			}
		},
		CANOPY {
			@Override
			BlockPos find(Minecraft client, RandomSource random) {
				return findCanopyAnchor(client);
			}
		},
		ICE {
			@Override
			BlockPos find(Minecraft client, RandomSource random) {
				return findNearbyIce(client);
			}
		};

		abstract BlockPos find(Minecraft client, RandomSource random);
	}

	/**
	 * Rain requirement for a profile, tested against Level.isRaining as captured in tick.
	 */
	private enum WeatherRequirement {
		ANY,
		DRY_ONLY,
		RAIN_ONLY;

		boolean matches(boolean raining) {
			return switch (this) {
				case ANY -> true;
				case DRY_ONLY -> !raining;
				case RAIN_ONLY -> raining;
			};
		}
	}

	/**
	 * Table of ambient sounds. Constructor arguments in order: sound, sound source, allowed season
	 * indices, allowed climates, inclusive start and end of the time-of-day window in ticks,
	 * outdoors flag, weather rule, anchor kind, cooldown range in ticks, volume range and pitch
	 * range.
	 */
	private enum AmbientProfile {
		EARLY_SPRING_DAWN(
			SolsticeSoundEvents.EARLY_SPRING_DAWN,
			SoundSource.AMBIENT,
			seasons(SeasonCycle.EARLY_SPRING),
			climates(SeasonalBiomeColors.ClimateHint.TEMPERATE, SeasonalBiomeColors.ClimateHint.TROPICAL, SeasonalBiomeColors.ClimateHint.OCEAN),
			1000L,
			13500L,
			true,
			WeatherRequirement.DRY_ONLY,
			AnchorType.SURFACE,
			170,
			310,
			0.44F,
			0.56F,
			0.98F,
			1.05F
		),
		EARLY_SPRING_DEW(
			SolsticeSoundEvents.EARLY_SPRING_DEW,
			SoundSource.AMBIENT,
			seasons(SeasonCycle.EARLY_SPRING),
			climates(SeasonalBiomeColors.ClimateHint.TEMPERATE, SeasonalBiomeColors.ClimateHint.ARCTIC, SeasonalBiomeColors.ClimateHint.OCEAN),
			700L,
			15000L,
			true,
			WeatherRequirement.DRY_ONLY,
			AnchorType.SURFACE,
			110,
			190,
			0.18F,
			0.28F,
			0.96F,
			1.04F
		),
		MID_SPRING_BLOSSOM(
			SolsticeSoundEvents.MID_SPRING_BLOSSOM,
			SoundSource.AMBIENT,
			seasons(SeasonCycle.MID_SPRING),
			climates(SeasonalBiomeColors.ClimateHint.TEMPERATE, SeasonalBiomeColors.ClimateHint.TROPICAL, SeasonalBiomeColors.ClimateHint.OCEAN),
			1200L,
			16000L,
			true,
			WeatherRequirement.DRY_ONLY,
			AnchorType.SURFACE,
			160,
			280,
			0.46F,
			0.60F,
			0.99F,
			1.06F
		),
		MID_SPRING_POLLINATORS(
			SolsticeSoundEvents.MID_SPRING_POLLINATORS,
			SoundSource.AMBIENT,
			seasons(SeasonCycle.MID_SPRING),
			climates(SeasonalBiomeColors.ClimateHint.TEMPERATE, SeasonalBiomeColors.ClimateHint.TROPICAL, SeasonalBiomeColors.ClimateHint.OCEAN),
			2800L,
			17000L,
			true,
			WeatherRequirement.DRY_ONLY,
			AnchorType.CANOPY,
			100,
			180,
			0.18F,
			0.28F,
			0.98F,
			1.07F
		),
		LATE_SPRING_ORCHARD(
			SolsticeSoundEvents.LATE_SPRING_ORCHARD,
			SoundSource.AMBIENT,
			seasons(SeasonCycle.LATE_SPRING),
			climates(SeasonalBiomeColors.ClimateHint.TEMPERATE, SeasonalBiomeColors.ClimateHint.TROPICAL, SeasonalBiomeColors.ClimateHint.OCEAN),
			1100L,
			17000L,
			true,
			WeatherRequirement.DRY_ONLY,
			AnchorType.SURFACE,
			170,
			290,
			0.44F,
			0.58F,
			1.00F,
			1.08F
		),
		LATE_SPRING_CANOPY(
			SolsticeSoundEvents.LATE_SPRING_CANOPY,
			SoundSource.AMBIENT,
			seasons(SeasonCycle.LATE_SPRING),
			climates(SeasonalBiomeColors.ClimateHint.TEMPERATE, SeasonalBiomeColors.ClimateHint.TROPICAL, SeasonalBiomeColors.ClimateHint.OCEAN),
			1200L,
			18000L,
			true,
			WeatherRequirement.DRY_ONLY,
			AnchorType.CANOPY,
			110,
			190,
			0.18F,
			0.28F,
			0.96F,
			1.04F
		),
		/**
		 * A window of 0 to 23999 covers the whole day, so only season, climate, weather and biome
		 * limit this entry.
		 */
		EARLY_RAINY_CANOPY(
			SolsticeSoundEvents.EARLY_RAINY_CANOPY,
			SoundSource.AMBIENT,
			seasons(SeasonCycle.EARLY_RAINY),
			climates(SeasonalBiomeColors.ClimateHint.TEMPERATE, SeasonalBiomeColors.ClimateHint.TROPICAL, SeasonalBiomeColors.ClimateHint.OCEAN),
			0L,
			23999L,
			true,
			WeatherRequirement.RAIN_ONLY,
			AnchorType.CANOPY,
			130,
			230,
			0.32F,
			0.46F,
			0.92F,
			1.00F
		),
		EARLY_RAINY_RUNOFF(
			SolsticeSoundEvents.EARLY_RAINY_RUNOFF,
			SoundSource.WEATHER,
			seasons(SeasonCycle.EARLY_RAINY),
			climates(SeasonalBiomeColors.ClimateHint.TEMPERATE, SeasonalBiomeColors.ClimateHint.TROPICAL, SeasonalBiomeColors.ClimateHint.OCEAN, SeasonalBiomeColors.ClimateHint.ARCTIC, SeasonalBiomeColors.ClimateHint.ARID),
			0L,
			23999L,
			true,
			WeatherRequirement.RAIN_ONLY,
			AnchorType.SURFACE,
			90,
			150,
			0.22F,
			0.34F,
			0.90F,
			1.00F
		),
		EARLY_SUMMER_MEADOW(
			SolsticeSoundEvents.EARLY_SUMMER_MEADOW,
			SoundSource.AMBIENT,
			seasons(SeasonCycle.EARLY_SUMMER),
			climates(SeasonalBiomeColors.ClimateHint.TEMPERATE, SeasonalBiomeColors.ClimateHint.TROPICAL, SeasonalBiomeColors.ClimateHint.OCEAN),
			1300L,
			15000L,
			true,
			WeatherRequirement.DRY_ONLY,
			AnchorType.SURFACE,
			170,
			290,
			0.40F,
			0.54F,
			0.96F,
			1.04F
		),
		EARLY_SUMMER_REEDS(
			SolsticeSoundEvents.EARLY_SUMMER_REEDS,
			SoundSource.AMBIENT,
			seasons(SeasonCycle.EARLY_SUMMER),
			climates(SeasonalBiomeColors.ClimateHint.TEMPERATE, SeasonalBiomeColors.ClimateHint.TROPICAL, SeasonalBiomeColors.ClimateHint.OCEAN),
			1500L,
			18000L,
			true,
			WeatherRequirement.ANY,
			AnchorType.WATER,
			120,
			200,
			0.16F,
			0.26F,
			0.95F,
			1.04F
		),
		MID_SUMMER_CICADAS(
			SolsticeSoundEvents.MID_SUMMER_CICADAS,
			SoundSource.AMBIENT,
			seasons(SeasonCycle.MID_SUMMER),
			climates(SeasonalBiomeColors.ClimateHint.TEMPERATE, SeasonalBiomeColors.ClimateHint.TROPICAL, SeasonalBiomeColors.ClimateHint.ARID),
			5000L,
			23000L,
			true,
			WeatherRequirement.DRY_ONLY,
			AnchorType.SURFACE,
			120,
			210,
			0.46F,
			0.62F,
			0.95F,
			1.03F
		),
		MID_SUMMER_WATER_EDGE(
			SolsticeSoundEvents.MID_SUMMER_WATER_EDGE,
			SoundSource.AMBIENT,
			seasons(SeasonCycle.MID_SUMMER),
			climates(SeasonalBiomeColors.ClimateHint.TEMPERATE, SeasonalBiomeColors.ClimateHint.TROPICAL, SeasonalBiomeColors.ClimateHint.OCEAN),
			2000L,
			22000L,
			true,
			WeatherRequirement.ANY,
			AnchorType.WATER,
			130,
			220,
			0.18F,
			0.28F,
			0.96F,
			1.04F
		),
		LATE_SUMMER_DUSK(
			SolsticeSoundEvents.LATE_SUMMER_DUSK,
			SoundSource.AMBIENT,
			seasons(SeasonCycle.LATE_SUMMER),
			climates(SeasonalBiomeColors.ClimateHint.TEMPERATE, SeasonalBiomeColors.ClimateHint.TROPICAL, SeasonalBiomeColors.ClimateHint.ARID),
			10500L,
			23999L,
			true,
			WeatherRequirement.DRY_ONLY,
			AnchorType.SURFACE,
			120,
			220,
			0.40F,
			0.56F,
			0.92F,
			1.00F
		),
		LATE_SUMMER_DRY_RUSTLE(
			SolsticeSoundEvents.LATE_SUMMER_DRY_RUSTLE,
			SoundSource.AMBIENT,
			seasons(SeasonCycle.LATE_SUMMER),
			climates(SeasonalBiomeColors.ClimateHint.TEMPERATE, SeasonalBiomeColors.ClimateHint.ARID, SeasonalBiomeColors.ClimateHint.OCEAN),
			7000L,
			21000L,
			true,
			WeatherRequirement.DRY_ONLY,
			AnchorType.SURFACE,
			110,
			190,
			0.18F,
			0.28F,
			0.94F,
			1.04F
		),
		LATE_RAINY_STORM_GUST(
			SolsticeSoundEvents.LATE_RAINY_STORM_GUST,
			SoundSource.WEATHER,
			seasons(SeasonCycle.LATE_RAINY),
			climates(SeasonalBiomeColors.ClimateHint.TEMPERATE, SeasonalBiomeColors.ClimateHint.TROPICAL, SeasonalBiomeColors.ClimateHint.OCEAN, SeasonalBiomeColors.ClimateHint.ARCTIC, SeasonalBiomeColors.ClimateHint.ARID),
			0L,
			23999L,
			true,
			WeatherRequirement.RAIN_ONLY,
			AnchorType.SURFACE,
			100,
			170,
			0.34F,
			0.50F,
			0.90F,
			0.99F
		),
		LATE_RAINY_HEAVY_RUNOFF(
			SolsticeSoundEvents.LATE_RAINY_HEAVY_RUNOFF,
			SoundSource.WEATHER,
			seasons(SeasonCycle.LATE_RAINY),
			climates(SeasonalBiomeColors.ClimateHint.TEMPERATE, SeasonalBiomeColors.ClimateHint.TROPICAL, SeasonalBiomeColors.ClimateHint.OCEAN, SeasonalBiomeColors.ClimateHint.ARCTIC, SeasonalBiomeColors.ClimateHint.ARID),
			0L,
			23999L,
			true,
			WeatherRequirement.RAIN_ONLY,
			AnchorType.SURFACE,
			80,
			140,
			0.24F,
			0.36F,
			0.88F,
			0.98F
		),
		EARLY_AUTUMN_LEAF_HUSH(
			SolsticeSoundEvents.EARLY_AUTUMN_LEAF_HUSH,
			SoundSource.AMBIENT,
			seasons(SeasonCycle.EARLY_AUTUMN),
			climates(SeasonalBiomeColors.ClimateHint.TEMPERATE, SeasonalBiomeColors.ClimateHint.OCEAN, SeasonalBiomeColors.ClimateHint.ARCTIC),
			1200L,
			18000L,
			true,
			WeatherRequirement.DRY_ONLY,
			AnchorType.CANOPY,
			120,
			210,
			0.18F,
			0.28F,
			0.94F,
			1.03F
		),
		EARLY_AUTUMN_FIELD_BREEZE(
			SolsticeSoundEvents.EARLY_AUTUMN_FIELD_BREEZE,
			SoundSource.AMBIENT,
			seasons(SeasonCycle.EARLY_AUTUMN),
			climates(SeasonalBiomeColors.ClimateHint.TEMPERATE, SeasonalBiomeColors.ClimateHint.ARID, SeasonalBiomeColors.ClimateHint.OCEAN),
			0L,
			23999L,
			true,
			WeatherRequirement.DRY_ONLY,
			AnchorType.SURFACE,
			170,
			290,
			0.22F,
			0.34F,
			0.96F,
			1.04F
		),
		MID_AUTUMN_DRY_LEAVES(
			SolsticeSoundEvents.MID_AUTUMN_DRY_LEAVES,
			SoundSource.AMBIENT,
			seasons(SeasonCycle.MID_AUTUMN),
			climates(SeasonalBiomeColors.ClimateHint.TEMPERATE, SeasonalBiomeColors.ClimateHint.ARCTIC, SeasonalBiomeColors.ClimateHint.ARID),
			1000L,
			20000L,
			true,
			WeatherRequirement.DRY_ONLY,
			AnchorType.CANOPY,
			95,
			170,
			0.22F,
			0.34F,
			0.92F,
			1.00F
		),
		MID_AUTUMN_ORCHARD_FLOOR(
			SolsticeSoundEvents.MID_AUTUMN_ORCHARD_FLOOR,
			SoundSource.AMBIENT,
			seasons(SeasonCycle.MID_AUTUMN),
			climates(SeasonalBiomeColors.ClimateHint.TEMPERATE, SeasonalBiomeColors.ClimateHint.OCEAN),
			1000L,
			18000L,
			true,
			WeatherRequirement.DRY_ONLY,
			AnchorType.SURFACE,
			120,
			200,
			0.18F,
			0.28F,
			0.92F,
			1.01F
		),
		LATE_AUTUMN_BARE_WIND(
			SolsticeSoundEvents.LATE_AUTUMN_BARE_WIND,
			SoundSource.AMBIENT,
			seasons(SeasonCycle.LATE_AUTUMN),
			climates(SeasonalBiomeColors.ClimateHint.TEMPERATE, SeasonalBiomeColors.ClimateHint.ARCTIC, SeasonalBiomeColors.ClimateHint.ARID, SeasonalBiomeColors.ClimateHint.OCEAN),
			0L,
			23999L,
			true,
			WeatherRequirement.DRY_ONLY,
			AnchorType.SURFACE,
			150,
			260,
			0.28F,
			0.40F,
			0.92F,
			1.01F
		),
		LATE_AUTUMN_BRANCH_RATTLE(
			SolsticeSoundEvents.LATE_AUTUMN_BRANCH_RATTLE,
			SoundSource.AMBIENT,
			seasons(SeasonCycle.LATE_AUTUMN),
			climates(SeasonalBiomeColors.ClimateHint.TEMPERATE, SeasonalBiomeColors.ClimateHint.ARCTIC),
			0L,
			23999L,
			true,
			WeatherRequirement.DRY_ONLY,
			AnchorType.CANOPY,
			120,
			210,
			0.16F,
			0.26F,
			0.92F,
			1.02F
		),
		EARLY_WINTER_COLD_WIND(
			SolsticeSoundEvents.EARLY_WINTER_COLD_WIND,
			SoundSource.WEATHER,
			seasons(SeasonCycle.EARLY_WINTER),
			climates(SeasonalBiomeColors.ClimateHint.TEMPERATE, SeasonalBiomeColors.ClimateHint.ARCTIC, SeasonalBiomeColors.ClimateHint.OCEAN),
			0L,
			23999L,
			true,
			WeatherRequirement.ANY,
			AnchorType.SURFACE,
			120,
			220,
			0.34F,
			0.48F,
			0.94F,
			1.02F
		),
		EARLY_WINTER_FIRST_ICE(
			SolsticeSoundEvents.EARLY_WINTER_FIRST_ICE,
			SoundSource.BLOCKS,
			seasons(SeasonCycle.EARLY_WINTER),
			climates(SeasonalBiomeColors.ClimateHint.TEMPERATE, SeasonalBiomeColors.ClimateHint.ARCTIC, SeasonalBiomeColors.ClimateHint.OCEAN),
			0L,
			23999L,
			true,
			WeatherRequirement.ANY,
			AnchorType.ICE,
			170,
			310,
			0.36F,
			0.50F,
			0.95F,
			1.06F
		),
		MID_WINTER_DEEP_WIND(
			SolsticeSoundEvents.MID_WINTER_DEEP_WIND,
			SoundSource.WEATHER,
			seasons(SeasonCycle.MID_WINTER),
			climates(SeasonalBiomeColors.ClimateHint.TEMPERATE, SeasonalBiomeColors.ClimateHint.ARCTIC, SeasonalBiomeColors.ClimateHint.OCEAN),
			0L,
			23999L,
			true,
			WeatherRequirement.ANY,
			AnchorType.SURFACE,
			100,
			180,
			0.42F,
			0.58F,
			0.90F,
			0.98F
		),
		MID_WINTER_HARD_ICE(
			SolsticeSoundEvents.MID_WINTER_HARD_ICE,
			SoundSource.BLOCKS,
			seasons(SeasonCycle.MID_WINTER),
			climates(SeasonalBiomeColors.ClimateHint.TEMPERATE, SeasonalBiomeColors.ClimateHint.ARCTIC, SeasonalBiomeColors.ClimateHint.OCEAN),
			0L,
			23999L,
			true,
			WeatherRequirement.ANY,
			AnchorType.ICE,
			150,
			250,
			0.40F,
			0.56F,
			0.88F,
			0.98F
		),
		LATE_WINTER_THAW_DRIP(
			SolsticeSoundEvents.LATE_WINTER_THAW_DRIP,
			SoundSource.AMBIENT,
			seasons(SeasonCycle.LATE_WINTER),
			climates(SeasonalBiomeColors.ClimateHint.TEMPERATE, SeasonalBiomeColors.ClimateHint.OCEAN),
			1000L,
			20000L,
			true,
			WeatherRequirement.ANY,
			AnchorType.WATER,
			120,
			210,
			0.18F,
			0.30F,
			0.96F,
			1.05F
		),
		LATE_WINTER_BREAKUP_ICE(
			SolsticeSoundEvents.LATE_WINTER_BREAKUP_ICE,
			SoundSource.BLOCKS,
			seasons(SeasonCycle.LATE_WINTER),
			climates(SeasonalBiomeColors.ClimateHint.TEMPERATE, SeasonalBiomeColors.ClimateHint.ARCTIC, SeasonalBiomeColors.ClimateHint.OCEAN),
			0L,
			23999L,
			true,
			WeatherRequirement.ANY,
			AnchorType.ICE,
			130,
			220,
			0.42F,
			0.58F,
			1.00F,
			1.10F
		),
		/**
		 * Its start is later than its end, so matchesTime treats the window as wrapping: times
		 * from 12000 to 23999 and from 0 to 4000 match.
		 */
		RAINY_FROGS(
			SolsticeSoundEvents.RAINY_FROGS,
			SoundSource.AMBIENT,
			seasons(SeasonCycle.EARLY_RAINY, SeasonCycle.LATE_RAINY),
			climates(SeasonalBiomeColors.ClimateHint.TROPICAL, SeasonalBiomeColors.ClimateHint.OCEAN),
			12000L,
			4000L,
			true,
			WeatherRequirement.RAIN_ONLY,
			AnchorType.WATER,
			150,
			260,
			0.20F,
			0.32F,
			0.96F,
			1.08F
		),
		/**
		 * The only entry listed for many seasons; matchesSeason scans its whole array.
		 */
		SHORE_WATER(
			SolsticeSoundEvents.SHORE_WATER,
			SoundSource.AMBIENT,
			seasons(SeasonCycle.EARLY_SPRING, SeasonCycle.MID_SPRING, SeasonCycle.LATE_SPRING, SeasonCycle.EARLY_RAINY, SeasonCycle.EARLY_SUMMER, SeasonCycle.MID_SUMMER, SeasonCycle.LATE_RAINY, SeasonCycle.LATE_WINTER),
			climates(SeasonalBiomeColors.ClimateHint.TEMPERATE, SeasonalBiomeColors.ClimateHint.TROPICAL, SeasonalBiomeColors.ClimateHint.OCEAN),
			0L,
			23999L,
			true,
			WeatherRequirement.ANY,
			AnchorType.WATER,
			180,
			320,
			0.16F,
			0.26F,
			0.96F,
			1.04F
		);

		private final SoundEvent sound;
		private final SoundSource category;
		/**
		 * Compared against the normalized season index from tick by linear scan; duplicates would
		 * be harmless.
		 */
		private final int[] seasonIndices;
		private final EnumSet<SeasonalBiomeColors.ClimateHint> climates;
		/**
		 * startTime and endTime are inclusive bounds in ticks of the 24000-tick day.
		 */
		private final long startTime;
		private final long endTime;
		private final boolean outdoorsOnly;
		private final WeatherRequirement weatherRequirement;
		private final AnchorType anchorType;
		/**
		 * minCooldown and maxCooldown are inclusive bounds in ticks passed to
		 * nextIntBetweenInclusive.
		 */
		private final int minCooldown;
		private final int maxCooldown;
		private final float minVolume;
		private final float maxVolume;
		private final float minPitch;
		private final float maxPitch;

		AmbientProfile(
			SoundEvent sound,
			SoundSource category,
			int[] seasonIndices,
			EnumSet<SeasonalBiomeColors.ClimateHint> climates,
			long startTime,
			long endTime,
			boolean outdoorsOnly,
			WeatherRequirement weatherRequirement,
			AnchorType anchorType,
			int minCooldown,
			int maxCooldown,
			float minVolume,
			float maxVolume,
			float minPitch,
			float maxPitch
		) {
			this.sound = sound;
			this.category = category;
			this.seasonIndices = seasonIndices;
			this.climates = climates;
			this.startTime = startTime;
			this.endTime = endTime;
			this.outdoorsOnly = outdoorsOnly;
			this.weatherRequirement = weatherRequirement;
			this.anchorType = anchorType;
			this.minCooldown = minCooldown;
			this.maxCooldown = maxCooldown;
			this.minVolume = minVolume;
			this.maxVolume = maxVolume;
			this.minPitch = minPitch;
			this.maxPitch = maxPitch;
		}

		boolean matchesSeason(int seasonIndex) {
			for (int allowed : seasonIndices) {
				if (allowed == seasonIndex) {
					return true;
				}
			}

			return false;
		}

		boolean matchesClimate(SeasonalBiomeColors.ClimateHint climate) {
			return climates.contains(climate);
		}

		boolean matchesWeather(boolean raining) {
			return weatherRequirement.matches(raining);
		}

		/**
		 * Both ends are inclusive. When startTime is greater than endTime the window crosses
		 * midnight, and a time matches if it lies after the start or before the end.
		 */
		boolean matchesTime(long timeOfDay) {
			if (startTime <= endTime) {
				return timeOfDay >= startTime && timeOfDay <= endTime;
			}

			// Window wraps past the end of the day.
			return timeOfDay >= startTime || timeOfDay <= endTime;
		}

		BlockPos resolveAnchor(Minecraft client, RandomSource random) {
			return anchorType.find(client, random);
		}

		/**
		 * Picks a uniform value between minVolume and maxVolume, scales it by climate (ARID
		 * quieter at 0.84, OCEAN louder at 1.06), then cuts background beds to a tenth.
		 */
		float sampleVolume(RandomSource random, SeasonalBiomeColors.ClimateHint climate) {
			float sampled = minVolume + random.nextFloat() * (maxVolume - minVolume);
			float climateScale = switch (climate) {
				case TEMPERATE -> 1.00F;
				case TROPICAL -> 1.04F;
				case ARCTIC -> 1.02F;
				case ARID -> 0.84F;
				case OCEAN -> 1.06F;
			};
			float scaled = sampled * climateScale;
			return isBackgroundBed() ? scaled * BACKGROUND_BED_VOLUME_SCALE : scaled;
		}

		/**
		 * Adds a fixed climate shift to a uniform sample; for LATE_WINTER_BREAKUP_ICE in ARCTIC
		 * climate the 1.00 to 1.10 range becomes 0.97 to 1.07.
		 */
		float samplePitch(RandomSource random, SeasonalBiomeColors.ClimateHint climate) {
			float sampled = minPitch + random.nextFloat() * (maxPitch - minPitch);
			float climateShift = switch (climate) {
				case TEMPERATE -> 0.00F;
				case TROPICAL -> 0.02F;
				case ARCTIC -> -0.03F;
				case ARID -> -0.02F;
				case OCEAN -> -0.01F;
			};
			return sampled + climateShift;
		}

		/**
		 * ARID climate stretches cooldowns by 24 percent and OCEAN shortens them by 8 percent. The
		 * floor of 45 only matters for ranges whose scaled minimum falls below it, which none of
		 * the listed ranges do at these scales.
		 */
		int nextCooldown(RandomSource random, SeasonalBiomeColors.ClimateHint climate) {
			int sampled = random.nextIntBetweenInclusive(minCooldown, maxCooldown);
			float scale = switch (climate) {
				case TEMPERATE -> 1.00F;
				case TROPICAL -> 0.94F;
				case ARCTIC -> 1.04F;
				case ARID -> 1.24F;
				case OCEAN -> 0.92F;
			};
			return Math.max(45, Math.round(sampled * scale));
		}

		/**
		 * Entries listed here play at BACKGROUND_BED_VOLUME_SCALE of their sampled volume; the
		 * rest play at full sampled volume.
		 */
		private boolean isBackgroundBed() {
			return switch (this) {
				case EARLY_SPRING_DAWN,
					MID_SPRING_BLOSSOM,
					MID_SPRING_POLLINATORS,
					LATE_SPRING_ORCHARD,
					EARLY_RAINY_CANOPY,
					EARLY_RAINY_RUNOFF,
					EARLY_SUMMER_MEADOW,
					EARLY_SUMMER_REEDS,
					MID_SUMMER_CICADAS,
					MID_SUMMER_WATER_EDGE,
					LATE_SUMMER_DUSK,
					LATE_RAINY_STORM_GUST,
					LATE_RAINY_HEAVY_RUNOFF,
					EARLY_AUTUMN_FIELD_BREEZE,
					LATE_AUTUMN_BARE_WIND,
					EARLY_WINTER_COLD_WIND,
					MID_WINTER_DEEP_WIND,
					LATE_WINTER_THAW_DRIP,
					RAINY_FROGS,
					SHORE_WATER -> true;
				default -> false;
			};
		}

		/**
		 * Life-heavy entries are excluded in MUSHROOM_FIELDS and PALE_GARDEN and get their own
		 * volume and cooldown factors in other biome profiles.
		 */
		private boolean isLifeHeavy() {
			return switch (this) {
				case MID_SPRING_BLOSSOM,
					MID_SPRING_POLLINATORS,
					LATE_SPRING_ORCHARD,
					EARLY_SUMMER_MEADOW,
					MID_SUMMER_CICADAS,
					RAINY_FROGS -> true;
				default -> false;
			};
		}

		/**
		 * RAINY_FROGS is both life-heavy and water-weighted, so the order of checks in the scale
		 * chains decides which factor it gets.
		 */
		private boolean isWaterWeighted() {
			return switch (this) {
				case EARLY_RAINY_RUNOFF, EARLY_SUMMER_REEDS, MID_SUMMER_WATER_EDGE, LATE_RAINY_HEAVY_RUNOFF, LATE_WINTER_THAW_DRIP, RAINY_FROGS, SHORE_WATER -> true;
				default -> false;
			};
		}

		/**
		 * Wind and ice entries are the only ones allowed in STONY_PEAKS.
		 */
		private boolean isWindWeighted() {
			return switch (this) {
				case LATE_RAINY_STORM_GUST,
					EARLY_AUTUMN_FIELD_BREEZE,
					LATE_AUTUMN_BARE_WIND,
					LATE_AUTUMN_BRANCH_RATTLE,
					EARLY_WINTER_COLD_WIND,
					MID_WINTER_DEEP_WIND -> true;
				default -> false;
			};
		}

		private boolean isIceWeighted() {
			return switch (this) {
				case EARLY_WINTER_FIRST_ICE, MID_WINTER_HARD_ICE, LATE_WINTER_BREAKUP_ICE -> true;
				default -> false;
			};
		}
	}

	/**
	 * Returns the varargs array as given, so each constant keeps its own array of indices.
	 */
	private static int[] seasons(int... seasonIndices) {
		return seasonIndices;
	}

	private static EnumSet<SeasonalBiomeColors.ClimateHint> climates(SeasonalBiomeColors.ClimateHint... climates) {
		// EnumSet.of needs a first element, so the first hint is passed twice, which a set
		// absorbs. An empty call yields an empty set, which would make the profile never match any
		// climate.
		return climates.length == 0 ? EnumSet.noneOf(SeasonalBiomeColors.ClimateHint.class) : EnumSet.of(climates[0], climates);
	}

	/**
	 * A null biome profile allows every entry. STONY_PEAKS admits only wind or ice entries, ARID
	 * removes only RAINY_FROGS, and the two fungal-type profiles drop life-heavy entries.
	 */
	private static boolean matchesBiomeProfile(BiomeSeasonProfile biomeProfile, AmbientProfile ambientProfile) {
		if (biomeProfile == null) {
			return true;
		}

		return switch (biomeProfile) {
			case MUSHROOM_FIELDS -> !ambientProfile.isLifeHeavy();
			case PALE_GARDEN -> !ambientProfile.isLifeHeavy();
			case STONY_PEAKS -> ambientProfile.isWindWeighted() || ambientProfile.isIceWeighted();
			case ARID -> ambientProfile != AmbientProfile.RAINY_FROGS;
			default -> true;
		};
	}

	/**
	 * Each ternary chain is checked left to right, so an entry with several traits takes the first
	 * matching factor; in OCEAN_COASTAL a water entry gets 1.18 even if it were also
	 * wind-weighted.
	 */
	private static float biomeProfileVolumeScale(BiomeSeasonProfile biomeProfile, AmbientProfile ambientProfile) {
		if (biomeProfile == null) {
			return 1.0F;
		}

		boolean life = ambientProfile.isLifeHeavy();
		boolean water = ambientProfile.isWaterWeighted();
		boolean wind = ambientProfile.isWindWeighted();
		boolean ice = ambientProfile.isIceWeighted();

		return switch (biomeProfile) {
			case MUSHROOM_FIELDS -> water ? 1.00F : life ? 0.30F : 0.72F;
			case PALE_GARDEN -> life ? 0.25F : wind ? 0.92F : 0.62F;
			case STONY_PEAKS -> wind ? 1.30F : ice ? 1.20F : water ? 0.40F : 0.80F;
			case ARID -> life ? 0.55F : water ? 0.72F : 0.88F;
			case TEMPERATE -> 1.00F;
			case COLD_FOREST -> wind || ice ? 1.10F : 0.96F;
			case SNOWY_ARCTIC -> wind || ice ? 1.16F : 0.76F;
			case TROPICAL -> water || life ? 1.12F : 1.02F;
			case OCEAN_COASTAL -> water ? 1.18F : wind ? 1.08F : 0.96F;
			case CHERRY_GROVE -> life ? 1.22F : wind ? 1.04F : 1.05F;
			case WINDSWEPT_HILLS -> wind ? 1.28F : ice ? 1.10F : 0.96F;
		};
	}

	/**
	 * Factors above 1 space plays further apart and below 1 bring them closer; for example
	 * STONY_PEAKS uses 0.76 for wind and ice entries, so they repeat about a quarter sooner.
	 */
	private static float biomeProfileCooldownScale(BiomeSeasonProfile biomeProfile, AmbientProfile ambientProfile) {
		if (biomeProfile == null) {
			return 1.0F;
		}

		boolean life = ambientProfile.isLifeHeavy();
		boolean water = ambientProfile.isWaterWeighted();
		boolean wind = ambientProfile.isWindWeighted();
		boolean ice = ambientProfile.isIceWeighted();

		return switch (biomeProfile) {
			case MUSHROOM_FIELDS -> life ? 1.55F : 1.16F;
			case PALE_GARDEN -> life ? 1.60F : 1.28F;
			case STONY_PEAKS -> wind || ice ? 0.76F : water ? 1.20F : 1.10F;
			case ARID -> life ? 1.35F : 1.12F;
			case TEMPERATE -> 1.00F;
			case COLD_FOREST -> wind || ice ? 0.90F : 1.05F;
			case SNOWY_ARCTIC -> wind || ice ? 0.84F : 1.20F;
			case TROPICAL -> water || life ? 0.84F : 0.96F;
			case OCEAN_COASTAL -> water ? 0.82F : wind ? 0.90F : 0.96F;
			case CHERRY_GROVE -> life ? 0.82F : 0.94F;
			case WINDSWEPT_HILLS -> wind ? 0.78F : 0.96F;
		};
	}

	/**
	 * The final true asks playLocalSound to delay playback according to distance from the
	 * listener.
	 */
	private static void playSound(Minecraft client, BlockPos pos, SoundEvent sound, SoundSource category, float volume, float pitch) {
		if (client.level == null || sound == null) {
			return;
		}

		client.level.playLocalSound(pos, sound, category, volume, pitch, true);
	}

	/**
	 * Tests the block above the given position, so for the player's feet this checks head height
	 * for an open sky line.
	 */
	private static boolean isOutdoors(Minecraft client, BlockPos pos) {
		return client.level.canSeeSkyFromBelowWater(pos.above());
	}

	/**
	 * Tries up to 8 random columns in a square of side 2 times radius plus 1 around the player,
	 * taking the motion-blocking heightmap top clamped to the minimum build height. If none can
	 * see the sky, it returns the player's own position, so this finder never returns null.
	 */
	private static BlockPos findSurfaceAnchor(Minecraft client, RandomSource random, int radius) {
		BlockPos origin = client.player.blockPosition();
		for (int attempt = 0; attempt < 8; attempt++) {
			int x = origin.getX() + random.nextIntBetweenInclusive(-radius, radius);
			int z = origin.getZ() + random.nextIntBetweenInclusive(-radius, radius);
			int y = client.level.getHeight(Heightmap.Types.MOTION_BLOCKING, x, z);
			BlockPos pos = new BlockPos(x, Math.max(client.level.getMinBuildHeight(), y), z);
			if (client.level.canSeeSkyFromBelowWater(pos)) {
				return pos;
			}
		}

		return origin;
	}

	private static BlockPos findNearbyIce(Minecraft client) {
		BlockPos origin = client.player.blockPosition();
		// withinManhattan visits positions outward from the origin in order of Manhattan distance,
		// so the nearest ice block is returned; it reuses a mutable position, hence immutable
		// before returning.
		for (BlockPos pos : BlockPos.withinManhattan(origin, 10, 4, 10)) {
			BlockState state = client.level.getBlockState(pos);
			if (state.is(Blocks.ICE) || state.is(Blocks.PACKED_ICE) || state.is(Blocks.BLUE_ICE) || state.is(Blocks.FROSTED_ICE)) {
				return pos.immutable();
			}
		}

		return null;
	}

	private static BlockPos findNearbyWater(Minecraft client) {
		BlockPos origin = client.player.blockPosition();
		// Only water whose block above sees the sky is returned, so covered or underground water
		// is ignored; columns in unloaded chunks are skipped before any state is read.
		for (BlockPos pos : BlockPos.withinManhattan(origin, 10, 3, 10)) {
			if (!client.level.hasChunkAt(pos.getX(), pos.getZ())) {
				continue;
			}

			// Fluids.WATER is the source fluid, so flowing water does not match this test.
			if (!client.level.getFluidState(pos).is(Fluids.WATER)) {
				continue;
			}

			if (client.level.canSeeSkyFromBelowWater(pos.above())) {
				return pos.immutable();
			}
		}

		return null;
	}

	private static BlockPos findCanopyAnchor(Minecraft client) {
		BlockPos origin = client.player.blockPosition();
		// Searches a smaller box than the water and ice finders and returns the nearest leaf block
		// with open sky above it.
		for (BlockPos pos : BlockPos.withinManhattan(origin, 8, 5, 8)) {
			if (!client.level.hasChunkAt(pos.getX(), pos.getZ())) {
				continue;
			}

			BlockState state = client.level.getBlockState(pos);
			if (state.is(BlockTags.LEAVES) && client.level.canSeeSkyFromBelowWater(pos.above())) {
				return pos.immutable();
			}
		}

		return null;
	}

	private static void decrementCooldowns() {
		for (AmbientProfile profile : AmbientProfile.values()) {
			// Cooldowns never go below zero; a profile at zero stays ready until it plays.
			int cooldown = COOLDOWNS.getOrDefault(profile, 0);
			if (cooldown > 0) {
				COOLDOWNS.put(profile, cooldown - 1);
			}
		}
	}

	private static void resetCooldowns() {
		for (AmbientProfile profile : AmbientProfile.values()) {
			COOLDOWNS.put(profile, 0);
		}
	}

	/**
	 * Public so other code can clear state; a null client still resets the counters and snapshot
	 * but cannot stop sounds.
	 */
	public static void resetState(Minecraft client) {
		if (client != null) {
			stopManagedSounds(client);
		}

		resetCooldowns();
		// Restores the sentinels so the next valid tick re-adopts the context and the
		// backwards-time check cannot fire on its first comparison.
		lastSeasonIndex = Integer.MIN_VALUE;
		lastClimate = null;
		lastProfile = null;
		lastRaining = false;
		lastWorldTick = Long.MIN_VALUE;
	}

	/**
	 * Stops every profile's sound by registry key and sound source, whichever profile actually
	 * played, so a context change silences all managed layers at once.
	 */
	private static void stopManagedSounds(Minecraft client) {
		for (AmbientProfile profile : AmbientProfile.values()) {
			if (profile.sound == null) {
				continue;
			}
			client.getSoundManager().stop(BuiltInRegistries.SOUND_EVENT.getKey(profile.sound), profile.category);
		}
	}
}
