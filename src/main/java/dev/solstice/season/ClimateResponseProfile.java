/*
 * Turns a SeasonState's global temperature and moisture into per-climate values for temperature,
 * moisture, storms, winter surface cover, crop growth and precipitation. Most methods scale the
 * global value by a constant's factor, add a climate-specific offset and clamp to 0–1. storminess,
 * winterSurfaceFactor, fallbackCropMultiplier and precipitationChance all build on
 * temperatureLevel and moistureLevel, so changing those two shifts every derived value.
 * dominantPlayerClimate picks one climate for a whole level from where its players stand.
 */
package dev.solstice.season;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

/**
 * Translates one global season track into biome-flavored local variants.
 * This keeps one shared yearly progression while changing how each climate feels.
 */
public enum ClimateResponseProfile {
   TEMPERATE(1.0f, 1.0f, 1.0f, 1.0f, 1.0f),
   TROPICAL(0.82f, 1.10f, 1.22f, 1.16f, 0.16f),
   ARCTIC(0.72f, 0.58f, 0.74f, 0.58f, 1.34f),
   ARID(0.22f, 1.16f, 0.24f, 0.18f, 0.08f),
   OCEAN(0.58f, 0.94f, 1.26f, 0.90f, 0.62f);

   private final float responseStrength;
   /**
    * Multipliers on the global levels; TEMPERATE leaves the global temperature unchanged and
    * ignores this factor.
    */
   private final float temperatureScale;
   private final float moistureScale;
   private final float stormScale;
   /**
    * Read only by winterSurfaceFactor; values above 1 let the result reach the 1.0 cap sooner.
    */
   private final float winterSeverity;

   ClimateResponseProfile(float responseStrength, float temperatureScale, float moistureScale, float stormScale, float winterSeverity) {
      this.responseStrength = responseStrength;
      this.temperatureScale = temperatureScale;
      this.moistureScale = moistureScale;
      this.stormScale = stormScale;
      this.winterSeverity = winterSeverity;
   }

   public static ClimateResponseProfile fromClimate(ClimateCategory climate) {
      return switch (climate) {
         case TEMPERATE -> TEMPERATE;
         case TROPICAL -> TROPICAL;
         case ARCTIC -> ARCTIC;
         case ARID -> ARID;
         case OCEAN -> OCEAN;
      };
   }

   /**
    * Counts players by BiomeCategoryResolver's category at their block position and returns the
    * most common one. Every comparison is strict, so a tie keeps the category declared earlier: 2
    * arctic, 2 ocean and 1 temperate gives ARCTIC. With no world or no players it returns
    * TEMPERATE.
    */
   public static ClimateCategory dominantPlayerClimate(ServerLevel world) {
      if (world == null || world.players().isEmpty()) {
         return ClimateCategory.TEMPERATE;
      }

      int temperate = 0;
      int tropical = 0;
      int arctic = 0;
      int arid = 0;
      int ocean = 0;
      for (ServerPlayer player : world.players()) {
         ClimateCategory climate = BiomeCategoryResolver.resolve(world, player.blockPosition());
         switch (climate) {
            case TEMPERATE -> temperate++;
            case TROPICAL -> tropical++;
            case ARCTIC -> arctic++;
            case ARID -> arid++;
            case OCEAN -> ocean++;
         }
      }

      int best = temperate;
      ClimateCategory result = ClimateCategory.TEMPERATE;
      if (tropical > best) {
         best = tropical;
         result = ClimateCategory.TROPICAL;
      }
      if (arctic > best) {
         best = arctic;
         result = ClimateCategory.ARCTIC;
      }
      if (arid > best) {
         best = arid;
         result = ClimateCategory.ARID;
      }
      if (ocean > best) {
         result = ClimateCategory.OCEAN;
      }
      return result;
   }

   public float responseStrength() {
      return responseStrength;
   }

   public float temperatureLevel(SeasonState seasonState) {
      float global = seasonState.globalTemperatureLevel();
      return switch (this) {
         case TEMPERATE -> global;
         case TROPICAL -> clamp01(global * temperatureScale + (seasonState.isRainy() ? 0.01f : 0.08f));
         case ARCTIC -> clamp01(global * temperatureScale - 0.18f);
         case ARID -> clamp01(global * temperatureScale + (seasonState.isRainy() ? 0.02f : 0.10f));
         case OCEAN -> clamp01(global * temperatureScale - 0.02f);
      };
   }

   public float moistureLevel(SeasonState seasonState) {
      float global = seasonState.globalMoistureLevel();
      return switch (this) {
         case TEMPERATE -> clamp01(global);
         case TROPICAL -> clamp01(global * moistureScale + (seasonState.isRainy() ? 0.10f : 0.06f));
         case ARCTIC -> clamp01(global * moistureScale + (seasonState.season() == Season.WINTER ? 0.04f : 0.0f));
         case ARID -> clamp01(global * moistureScale + (seasonState.isRainy() ? 0.03f : 0.0f));
         case OCEAN -> clamp01(global * moistureScale + 0.08f);
      };
   }

   /**
    * Weights heat 0.48 and moisture 0.52, adds a seasonal bonus, then scales by stormScale. Rainy
    * states take the 0.16 bonus before season() is consulted. Example: TROPICAL with global
    * temperature 0.5 and moisture 0.5 in a dry summer gives heat 0.63 and moisture 0.67. The
    * potential is about 0.651; plus 0.08 is 0.731, and times 1.16 is about 0.848.
    */
   public float storminess(SeasonState seasonState) {
      float heat = temperatureLevel(seasonState);
      float moisture = moistureLevel(seasonState);
      float convectivePotential = heat * 0.48f + moisture * 0.52f;
      float seasonalBoost = seasonState.isRainy()
            ? 0.16f
            : switch (seasonState.season()) {
               case SPRING -> 0.03f;
               case SUMMER -> 0.08f;
               case AUTUMN -> 0.02f;
               case WINTER -> -0.06f;
            };
      return clamp01((convectivePotential + seasonalBoost) * stormScale);
   }

   /**
    * Zero outside winter, and always zero for TROPICAL and ARID. Example: ARCTIC with global
    * temperature 0.2 and moisture 0.4 gives temperature 0 (0.116 − 0.18, clamped), so cold is 1.
    * Moisture is 0.336, and (0.88 + 0.040) × 1.34 ≈ 1.23, which clamps to 1.
    */
   public float winterSurfaceFactor(SeasonState seasonState) {
      if (seasonState.season() != Season.WINTER) {
         return 0.0f;
      }

      float cold = 1.0f - temperatureLevel(seasonState);
      float moisture = moistureLevel(seasonState);
      return switch (this) {
         case TEMPERATE -> clamp01((cold * 0.72f + moisture * 0.28f) * winterSeverity);
         case TROPICAL -> 0.0f;
         case ARCTIC -> clamp01((cold * 0.88f + moisture * 0.12f) * winterSeverity);
         case ARID -> 0.0f;
         case OCEAN -> clamp01((cold * 0.46f + moisture * 0.36f) * winterSeverity);
      };
   }

   /**
    * Multiplies the caller's base by a climate adjustment and clamps the product to 0.08–1.40.
    * Example: ARID with temperature 0.5 and moisture 0.2 gives an adjustment of 0.54 + 0.13 + 0.02
    * = 0.69, so a base of 1.0 becomes 0.69.
    */
   public float fallbackCropMultiplier(SeasonState seasonState, float baseMultiplier) {
      float temperature = temperatureLevel(seasonState);
      float moisture = moistureLevel(seasonState);

      float adjustment = switch (this) {
         case TEMPERATE -> 1.0f;
         case TROPICAL -> seasonState.isRainy() ? 1.08f : seasonState.season() == Season.WINTER ? 0.92f : 1.04f;
         case ARCTIC -> 0.56f + temperature * 0.28f + moisture * 0.08f;
         case ARID -> 0.54f + temperature * 0.26f + moisture * 0.10f;
         case OCEAN -> 0.96f + moisture * 0.10f;
      };
      return clamp(baseMultiplier * adjustment, 0.08f, 1.40f);
   }

   /**
    * ARID ignores moisture and storms and returns a fixed 0.06 or 0.02; ARCTIC depends only on
    * moisture and season.
    */
   public float precipitationChance(SeasonState seasonState) {
      float moisture = moistureLevel(seasonState);
      float storminess = storminess(seasonState);
      return switch (this) {
         case TEMPERATE -> clamp01(moisture * 0.46f + storminess * 0.12f + (seasonState.isRainy() ? 0.22f : 0.0f));
         case TROPICAL -> clamp01(moisture * 0.54f + storminess * 0.16f + (seasonState.isRainy() ? 0.18f : 0.02f));
         case ARCTIC -> clamp01(moisture * 0.28f + (seasonState.season() == Season.WINTER ? 0.08f : 0.02f));
         case ARID -> seasonState.isRainy() ? 0.06f : 0.02f;
         case OCEAN -> clamp01(moisture * 0.50f + storminess * 0.08f + 0.08f);
      };
   }

   private static float clamp01(float value) {
      if (value < 0.0f) {
         return 0.0f;
      }
      if (value > 1.0f) {
         return 1.0f;
      }
      return value;
   }

   private static float clamp(float value, float min, float max) {
      return Math.max(min, Math.min(max, value));
   }
}
