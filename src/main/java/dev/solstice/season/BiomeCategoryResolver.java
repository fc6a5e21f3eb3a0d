package dev.solstice.season;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.BiomeTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.biome.Biome;

/**
 * Determines and caches a {@link ClimateCategory} for every biome registered in the server.
 * <p>
 * Classification inspects biome tags and physical properties (base temperature, whether
 * the biome has precipitation) rather than relying on hardcoded biome IDs.
 * <p>
 * Results are cached in a concurrent map and can be explicitly overridden at runtime via
 * {@link #registerBiomeCategory(ResourceLocation, ClimateCategory)}.
 */
public final class BiomeCategoryResolver {
	/**
	 * These keys use the minecraft namespace, so a biome matches only if the loaded tag data lists
	 * it.
	 */
	private static final TagKey<Biome> SOLSTICE_IS_COLD = TagKey.create(
			Registries.BIOME,
			ResourceLocation.fromNamespaceAndPath("minecraft", "is_cold")
	);
	private static final TagKey<Biome> SOLSTICE_IS_HOT = TagKey.create(
			Registries.BIOME,
			ResourceLocation.fromNamespaceAndPath("minecraft", "is_hot")
	);
	private static final TagKey<Biome> SOLSTICE_IS_WET = TagKey.create(
			Registries.BIOME,
			ResourceLocation.fromNamespaceAndPath("minecraft", "is_wet")
	);
	private static final TagKey<Biome> SOLSTICE_IS_DRY = TagKey.create(
			Registries.BIOME,
			ResourceLocation.fromNamespaceAndPath("minecraft", "is_dry")
	);

	/**
	 * The auto-classification cache, emptied by clearCaches.
	 */
	private static final Map<ResourceLocation, ClimateCategory> categories = new ConcurrentHashMap<>();
	/** Explicit overrides applied before auto-classification; keyed by biome id. */
	private static final Map<ResourceLocation, ClimateCategory> overrides = new ConcurrentHashMap<>();
	private static boolean bootstrapped = false;

	private BiomeCategoryResolver() {
	}

	/** Marks the resolver as bootstrapped; repeated calls do nothing. */
	public static void bootstrap() {
		if (bootstrapped) {
			return;
		}
		bootstrapped = true;
	}

	/** Clears the cached categories; explicit overrides are kept. */
	public static void clearCaches() {
		categories.clear();
	}

	/**
	 * Eagerly classify every biome in the given world's registry.
	 */
	public static void scanWorld(ServerLevel world) {
		Registry<Biome> biomeRegistry = world.registryAccess().registryOrThrow(Registries.BIOME);
		// Overrides win here, but determineCategory still runs for every biome because the default
		// argument is evaluated eagerly.
		for (Holder<Biome> entry : biomeRegistry.asHolderIdMap()) {
			// Biomes without a registry key are skipped and never cached.
			entry.unwrapKey().ifPresent(key -> {
				ResourceLocation biomeId = key.location();
				categories.put(biomeId, overrides.getOrDefault(biomeId, determineCategory(entry)));
			});
		}
	}

	/**
	 * Return the {@link ClimateCategory} for the biome at {@code pos} in the given world.
	 * Result is cached; explicit overrides take priority.
	 */
	public static ClimateCategory resolve(ServerLevel world, BlockPos pos) {
		Holder<Biome> biomeEntry = world.getBiome(pos);
		ResourceLocation biomeId = biomeEntry.unwrapKey().map(key -> key.location()).orElse(null);
		// Unkeyed biomes always get TEMPERATE and are not cached.
		if (biomeId == null) {
			return ClimateCategory.TEMPERATE;
		}
		// Even when an override exists, computeIfAbsent still stores the auto-classified category
		// in the cache.
		return overrides.getOrDefault(biomeId, categories.computeIfAbsent(biomeId, ignored -> determineCategory(biomeEntry)));
	}

	/**
	 * Override that biome’s {@link ClimateCategory} entirely <b>server-side</b>.
	 * The override is stored in-memory and applied on top of auto-classification;
	 * it survives cache clears and overwrites the auto-classified result immediately.
	 */
	public static void registerBiomeCategory(ResourceLocation biomeId, ClimateCategory category) {
		// A null id or category is ignored silently.
		if (biomeId == null || category == null) {
			return;
		}
		overrides.put(biomeId, category);
		// Also patch the live cache so resolve(ResourceLocation) is consistent on the server.
		categories.put(biomeId, category);
	}

	/**
	 * Look up the resolved category for a biome by ID.
	 * If not yet cached, returns the explicit override if any, otherwise TEMPERATE.
	 */
	public static ClimateCategory resolve(ResourceLocation biomeId) {
		if (biomeId == null) {
			return ClimateCategory.TEMPERATE;
		}
		// Here a cached entry takes precedence over the override.
		return categories.getOrDefault(biomeId, overrides.getOrDefault(biomeId, ClimateCategory.TEMPERATE));
	}

	/**
	 * Checks run in order ocean, arid, arctic, tropical, temperate. A frozen ocean is OCEAN even
	 * though cold. At 0.8 with no precipitation and no hot tag, the biome is dry but not hot (0.8
	 * is not above 1.0), so it is TEMPERATE.
	 */
	private static ClimateCategory determineCategory(Holder<Biome> biomeEntry) {
		Biome biome = biomeEntry.value();
		float temperature = biome.getBaseTemperature();
		boolean hasPrecipitation = biome.hasPrecipitation();
		boolean ocean = biomeEntry.is(BiomeTags.IS_OCEAN) || biomeEntry.is(BiomeTags.IS_RIVER);
		// Strictly below 0.15 counts as cold.
		boolean cold = biomeEntry.is(SOLSTICE_IS_COLD) || temperature < 0.15f;
		boolean hot = biomeEntry.is(SOLSTICE_IS_HOT)
				|| biomeEntry.is(BiomeTags.IS_JUNGLE)
				|| biomeEntry.is(BiomeTags.IS_SAVANNA)
				|| temperature > 1.0f;
		// Wetness is inferred from precipitation only for hot biomes.
		boolean wet = biomeEntry.is(SOLSTICE_IS_WET) || (hot && hasPrecipitation);
		boolean dry = biomeEntry.is(SOLSTICE_IS_DRY)
				|| (!hasPrecipitation && temperature >= 0.8f)
				|| biomeEntry.is(BiomeTags.IS_BADLANDS);

		if (ocean) {
			return ClimateCategory.OCEAN;
		}
		if (dry && hot) {
			return ClimateCategory.ARID;
		}
		if (cold) {
			return ClimateCategory.ARCTIC;
		}
		if (wet && hot) {
			return ClimateCategory.TROPICAL;
		}
		return ClimateCategory.TEMPERATE;
	}
}
