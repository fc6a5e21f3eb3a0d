/*
 * Maps biomes to a BiomeSeasonProfile, reading a bundled JSON table of biome names once, on the
 * first lookup. A position lookup checks profiles registered at runtime first, then a per-biome
 * cache. On a cache miss it tries a fixed name switch, then the JSON table, and finally a climate
 * guess from the biome's temperature, precipitation and tags. JSON names and biome id paths both
 * pass through normalize, so differences in case, dashes or spaces still match. All maps are
 * concurrent and loading is guarded by a double-checked volatile flag; nothing here removes cached
 * entries.
 */
package dev.solstice.season;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import dev.solstice.SolsticeMod;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.BiomeTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.biome.Biome;

public final class BiomeSeasonProfileResolver {
   /**
    * Loaded through the class loader, so the path is relative to the classpath root and has no
    * leading slash.
    */
   private static final String RESOURCE_PATH = "data/solstice/season/biome_season_effects.json";
   /**
    * Filled by loadBundledProfiles and keyed by normalized biome name. A name listed under two
    * profiles keeps whichever was read last.
    */
   private static final Map<String, BiomeSeasonProfile> PROFILE_BY_CANONICAL_NAME = new ConcurrentHashMap<>();
   /**
    * Holds each biome id's result from the holder-based lookup; registerBiomeProfile also writes
    * here, so a registration replaces any earlier guess.
    */
   private static final Map<ResourceLocation, BiomeSeasonProfile> RESOLVED_CACHE = new ConcurrentHashMap<>();
   /**
    * Runtime registrations; these beat every other source in both public resolve paths.
    */
   private static final Map<ResourceLocation, BiomeSeasonProfile> OVERRIDES = new ConcurrentHashMap<>();
   /**
    * Volatile, so a thread that reads true also sees the maps filled before it was set.
    */
   private static volatile boolean loaded;

   private BiomeSeasonProfileResolver() {
   }

   /**
    * Returns TEMPERATE when either argument is null. A biome holder without a registry key gives a
    * null id, which bypasses the cache and goes straight to the climate guess.
    */
   public static BiomeSeasonProfile resolve(LevelReader world, BlockPos pos) {
      if (world != null && pos != null) {
         Holder<Biome> biomeEntry = world.getBiome(pos);
         ResourceLocation biomeId = biomeEntry.unwrapKey().map(key -> key.location()).orElse(null);
         return resolve(biomeId, biomeEntry);
      }
      return BiomeSeasonProfile.TEMPERATE;
   }

   /**
    * Id-only lookup with no holder, so there is no climate guess and unknown names end at
    * TEMPERATE; the result is not cached. A value cached earlier by a position lookup still beats
    * the switch and the JSON table.
    */
   public static BiomeSeasonProfile resolve(ResourceLocation biomeId) {
      ensureLoaded();
      if (biomeId == null) {
         return BiomeSeasonProfile.TEMPERATE;
      }
      BiomeSeasonProfile direct = directOverride(biomeId.getPath());
      return OVERRIDES.getOrDefault(biomeId, RESOLVED_CACHE.getOrDefault(biomeId, direct != null ? direct : PROFILE_BY_CANONICAL_NAME.getOrDefault(normalize(biomeId.getPath()), BiomeSeasonProfile.TEMPERATE)));
   }

   /**
    * Null arguments are ignored; a later call for the same id replaces the earlier profile.
    */
   public static void registerBiomeProfile(ResourceLocation biomeId, BiomeSeasonProfile profile) {
      if (biomeId == null || profile == null) {
         return;
      }
      OVERRIDES.put(biomeId, profile);
      RESOLVED_CACHE.put(biomeId, profile);
   }

   private static BiomeSeasonProfile resolve(ResourceLocation biomeId, Holder<Biome> biomeEntry) {
      ensureLoaded();
      if (biomeId == null) {
         return fallbackProfile(null, biomeEntry);
      }
      // computeIfAbsent stores the first computed profile, so determineProfile runs once per id
      // unless a registration later overwrites the entry.
      return OVERRIDES.getOrDefault(biomeId, RESOLVED_CACHE.computeIfAbsent(biomeId, ignored -> determineProfile(biomeId, biomeEntry)));
   }

   /**
    * The first non-null source wins: the hard-coded switch, then the JSON table, then the climate
    * guess.
    */
   private static BiomeSeasonProfile determineProfile(ResourceLocation biomeId, Holder<Biome> biomeEntry) {
      String path = biomeId.getPath();
      BiomeSeasonProfile direct = directOverride(path);
      if (direct != null) {
         return direct;
      }
      BiomeSeasonProfile fromJson = PROFILE_BY_CANONICAL_NAME.get(normalize(path));
      if (fromJson != null) {
         return fromJson;
      }
      return fallbackProfile(path, biomeEntry);
   }

   /**
    * Fixed mappings that take priority over the JSON file; any other name returns null so the
    * caller falls through.
    */
   private static BiomeSeasonProfile directOverride(String path) {
      if (path == null) {
         return null;
      }
      return switch (normalize(path)) {
         case "frozen_ocean", "deep_frozen_ocean", "frozen_river" -> BiomeSeasonProfile.SNOWY_ARCTIC;
         case "windswept_hills", "windswept_gravelly_hills", "windswept_forest" -> BiomeSeasonProfile.WINDSWEPT_HILLS;
         case "stony_peaks" -> BiomeSeasonProfile.STONY_PEAKS;
         case "cherry_grove" -> BiomeSeasonProfile.CHERRY_GROVE;
         case "pale_garden" -> BiomeSeasonProfile.PALE_GARDEN;
         case "mushroom_fields" -> BiomeSeasonProfile.MUSHROOM_FIELDS;
         default -> null;
      };
   }

   /**
    * Check order matters: ocean or river tags beat everything, then name patterns, then
    * dry-and-hot, hot-and-wet and cold. Example: base temperature 0.9 with no precipitation counts
    * as dry but not hot (hot needs above 1.0 or a tag), so it falls to TEMPERATE. At 2.0 with no
    * precipitation it is both dry and hot and becomes ARID.
    */
   private static BiomeSeasonProfile fallbackProfile(String path, Holder<Biome> biomeEntry) {
      if (biomeEntry == null) {
         return BiomeSeasonProfile.TEMPERATE;
      }
      Biome biome = biomeEntry.value();
      float temperature = biome.getBaseTemperature();
      boolean hasPrecipitation = biome.hasPrecipitation();
      boolean ocean = biomeEntry.is(BiomeTags.IS_OCEAN) || biomeEntry.is(BiomeTags.IS_RIVER);
      boolean cold = temperature < 0.15F || biomeEntry.is(BiomeCategoryResolverTagBridge.SOLSTICE_IS_COLD);
      boolean hot = temperature > 1.0F || biomeEntry.is(BiomeTags.IS_JUNGLE) || biomeEntry.is(BiomeTags.IS_SAVANNA) || biomeEntry.is(BiomeCategoryResolverTagBridge.SOLSTICE_IS_HOT);
      boolean dry = (!hasPrecipitation && temperature >= 0.8F) || biomeEntry.is(BiomeTags.IS_BADLANDS) || biomeEntry.is(BiomeCategoryResolverTagBridge.SOLSTICE_IS_DRY);
      // A null path normalizes to an empty string, so every name check below fails and only the
      // climate flags decide.
      String normalized = normalize(path);

      if (ocean) {
         return BiomeSeasonProfile.OCEAN_COASTAL;
      }
      // grove must match exactly; longer names that contain it, such as cherry_grove, do not land
      // here.
      if (normalized.contains("taiga") || "grove".equals(normalized)) {
         return BiomeSeasonProfile.COLD_FOREST;
      }
      if (normalized.contains("snowy_") || normalized.contains("ice_spikes") || normalized.contains("jagged_peaks") || normalized.contains("frozen_peaks")) {
         return BiomeSeasonProfile.SNOWY_ARCTIC;
      }
      if (dry && hot) {
         return BiomeSeasonProfile.ARID;
      }
      if (hot && hasPrecipitation) {
         return BiomeSeasonProfile.TROPICAL;
      }
      if (cold) {
         return BiomeSeasonProfile.SNOWY_ARCTIC;
      }
      return BiomeSeasonProfile.TEMPERATE;
   }

   /**
    * The unsynchronized read keeps later calls lock-free. The second check inside the lock stops a
    * thread that waited on the lock from loading again.
    */
   private static void ensureLoaded() {
      if (loaded) {
         return;
      }
      synchronized (BiomeSeasonProfileResolver.class) {
         if (loaded) {
            return;
         }
         loadBundledProfiles();
         // Set even when loading logged a failure, so a missing or broken file is not retried and
         // lookups continue without JSON mappings.
         loaded = true;
      }
   }

   /**
    * Expects a root object holding a Biome_Season_Effects object. Its members are profile keys,
    * each with a biomes array of names, and a Unique member is read differently. Non-object
    * values, unknown profile keys, missing arrays and non-primitive items are skipped. Any
    * exception, such as a root that is not an object, is logged, and mappings added before it stay
    * in place.
    */
   private static void loadBundledProfiles() {
      try (InputStream stream = BiomeSeasonProfileResolver.class.getClassLoader().getResourceAsStream(RESOURCE_PATH)) {
         if (stream == null) {
            SolsticeMod.LOGGER.warn("No bundled biome season effects JSON found at {}", RESOURCE_PATH);
            return;
         }
         try (InputStreamReader reader = new InputStreamReader(stream, StandardCharsets.UTF_8)) {
            JsonObject root = JsonParser.parseReader(reader).getAsJsonObject();
            JsonObject effectsRoot = root.getAsJsonObject("Biome_Season_Effects");
            if (effectsRoot == null) {
               SolsticeMod.LOGGER.warn("Biome season effects JSON did not contain Biome_Season_Effects root.");
               return;
            }

            int mapped = 0;
            for (Map.Entry<String, JsonElement> entry : effectsRoot.entrySet()) {
               if (!entry.getValue().isJsonObject()) {
                  continue;
               }
               if ("Unique".equals(entry.getKey())) {
                  mapped += loadUniqueProfiles(entry.getValue().getAsJsonObject());
                  continue;
               }

               BiomeSeasonProfile profile = BiomeSeasonProfile.fromJsonKey(entry.getKey());
               if (profile == null) {
                  continue;
               }
               JsonObject profileObject = entry.getValue().getAsJsonObject();
               JsonElement biomesElement = profileObject.get("biomes");
               if (biomesElement == null || !biomesElement.isJsonArray()) {
                  continue;
               }
               for (JsonElement biomeElement : biomesElement.getAsJsonArray()) {
                  if (!biomeElement.isJsonPrimitive()) {
                     continue;
                  }
                  PROFILE_BY_CANONICAL_NAME.put(normalize(biomeElement.getAsString()), profile);
                  mapped++;
               }
            }

            SolsticeMod.LOGGER.info("Loaded {} biome-season profile mappings from bundled JSON.", mapped);
         }
      } catch (Exception exception) {
         SolsticeMod.LOGGER.warn("Failed to load bundled biome season effects JSON.", exception);
      }
   }

   /**
    * Each key of the nested biomes object serves both as the profile key passed to fromJsonKey and
    * as the biome name stored; the values are never read. Returns the number of names added, for
    * the load log.
    */
   private static int loadUniqueProfiles(JsonObject uniqueRoot) {
      JsonObject biomes = uniqueRoot.getAsJsonObject("biomes");
      if (biomes == null) {
         return 0;
      }

      int mapped = 0;
      for (Map.Entry<String, JsonElement> entry : biomes.entrySet()) {
         BiomeSeasonProfile profile = BiomeSeasonProfile.fromJsonKey(entry.getKey());
         if (profile == null) {
            continue;
         }
         PROFILE_BY_CANONICAL_NAME.put(normalize(entry.getKey()), profile);
         mapped++;
      }
      return mapped;
   }

   /**
    * Lowercases with the root locale, turns each run of characters outside a–z and 0–9 into a
    * single underscore, and trims underscores at both ends; null or blank gives an empty string.
    * Example: "  Snowy--Taiga! " becomes "__snowy__taiga!_" after the replacements,
    * "_snowy_taiga_" after collapsing and "snowy_taiga" after trimming. Accented letters also
    * become underscores.
    */
   private static String normalize(String value) {
      if (value == null || value.isBlank()) {
         return "";
      }

      String normalized = value.toLowerCase(Locale.ROOT).replace('-', '_').replace(' ', '_');
      StringBuilder builder = new StringBuilder(normalized.length());
      boolean previousUnderscore = false;
      for (int i = 0; i < normalized.length(); i++) {
         char character = normalized.charAt(i);
         boolean alphanumeric = (character >= 'a' && character <= 'z') || (character >= '0' && character <= '9');
         if (alphanumeric) {
            builder.append(character);
            previousUnderscore = false;
            continue;
         }
         if (!previousUnderscore) {
            builder.append('_');
            previousUnderscore = true;
         }
      }

      int start = 0;
      int end = builder.length();
      while (start < end && builder.charAt(start) == '_') {
         start++;
      }
      while (end > start && builder.charAt(end - 1) == '_') {
         end--;
      }
      return builder.substring(start, end);
   }

   /**
    * The tag keys sit in a nested class, so they are created only when fallbackProfile first
    * touches them.
    */
   private static final class BiomeCategoryResolverTagBridge {
      // Biome tags consulted by the fallback climate checks.
      private static final TagKey<Biome> SOLSTICE_IS_COLD =
            TagKey.create(Registries.BIOME,
                  ResourceLocation.fromNamespaceAndPath("minecraft", "is_cold"));
      private static final TagKey<Biome> SOLSTICE_IS_HOT =
            TagKey.create(Registries.BIOME,
                  ResourceLocation.fromNamespaceAndPath("minecraft", "is_hot"));
      private static final TagKey<Biome> SOLSTICE_IS_DRY =
            TagKey.create(Registries.BIOME,
                  ResourceLocation.fromNamespaceAndPath("minecraft", "is_dry"));
   }
}
