/*
 * Maps profile names read from JSON to climate categories, where several profiles share one
 * category: three map to ARCTIC and five to TEMPERATE.
 */
package dev.solstice.season;

import java.util.Locale;

/**
 * Named biome profiles keyed by a JSON string, each mapped to a {@link ClimateCategory}.
 */
public enum BiomeSeasonProfile {
	TEMPERATE("temperate", ClimateCategory.TEMPERATE),
	COLD_FOREST("cold_forest", ClimateCategory.ARCTIC),
	SNOWY_ARCTIC("snowy_arctic", ClimateCategory.ARCTIC),
	ARID("arid", ClimateCategory.ARID),
	TROPICAL("tropical", ClimateCategory.TROPICAL),
	OCEAN_COASTAL("ocean_coastal", ClimateCategory.OCEAN),
	MUSHROOM_FIELDS("mushroom_fields", ClimateCategory.TEMPERATE),
	CHERRY_GROVE("cherry_grove", ClimateCategory.TEMPERATE),
	PALE_GARDEN("pale_garden", ClimateCategory.TEMPERATE),
	WINDSWEPT_HILLS("windswept_hills", ClimateCategory.TEMPERATE),
	STONY_PEAKS("stony_peaks", ClimateCategory.ARCTIC);

	private final String jsonKey;
	private final ClimateCategory climateCategory;

	BiomeSeasonProfile(String jsonKey, ClimateCategory climateCategory) {
		this.jsonKey = jsonKey;
		this.climateCategory = climateCategory;
	}

	public ClimateCategory climateCategory() {
		return climateCategory;
	}

	public String jsonKey() {
		return jsonKey;
	}

	/**
	 * Parse a JSON {@code profile} string; null, blank and unknown values return null.
	 */
	public static BiomeSeasonProfile fromJsonKey(String key) {
		if (key == null || key.isBlank()) {
			return null;
		}
		// Input is matched after normalizing, so "Cold-Forest" becomes "cold_forest" and "Snowy
		// Arctic" becomes "snowy_arctic". Surrounding spaces are not trimmed, so " arid" becomes
		// "_arid" and matches nothing.
		String normalized = normalize(key);
		for (BiomeSeasonProfile profile : values()) {
			if (profile.jsonKey.equals(normalized)) {
				return profile;
			}
		}
		return null;
	}

	private static String normalize(String value) {
		// Locale.ROOT keeps lowercasing independent of the default locale.
		return value.toLowerCase(Locale.ROOT).replace('-', '_').replace(' ', '_');
	}
}
