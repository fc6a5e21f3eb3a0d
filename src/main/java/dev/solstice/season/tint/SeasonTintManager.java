package dev.solstice.season.tint;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import dev.solstice.season.SeasonCycle;
import dev.solstice.season.SeasonState;

import java.io.InputStreamReader;
import java.util.Optional;

import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.server.packs.resources.ResourceManager;

/**
 * Holds one RGB multiplier per sub-season for grass, foliage and fog. Rows come from SeasonState,
 * then may be overwritten by JSON under solstice:season_tints/.
 */
public final class SeasonTintManager {
  private static boolean bootstrapped = false;

  // Path within mod assets for season tint JSONs
  private static final String TINTS_BASE_PATH = "assets/solstice/season_tints/";

  // In-memory tint tables: index 0..13 → RGB triplet (grass/foliage for grass/leaves; fog for fog)
  private static float[][] GRASS_TINTS = new float[SeasonCycle.SUB_SEASON_COUNT][3];
  private static float[][] FOLIAGE_TINTS = new float[SeasonCycle.SUB_SEASON_COUNT][3];
  private static float[][] FOG_TINTS = new float[SeasonCycle.SUB_SEASON_COUNT][3];

  private SeasonTintManager() {}

  /** Seeds the tint tables and applies JSON overrides if available. */
  public static void bootstrap() {
    bootstrapped = true;
    // Defaults are always seeded before any override, so a missing or broken JSON file leaves the
    // SeasonState colours in place.
    loadOrFallback();
  }

  /** Returns linearly blended grass tint multiplier for the supplied progress. */
  public static float[] lerpGrassTint(int currentSeasonIndex, int nextSeasonIndex, float progress) {
    return lerpMultiplier(
        grassMultiplierForIndex(currentSeasonIndex),
        grassMultiplierForIndex(nextSeasonIndex),
        progress);
  }

  /** Returns linearly blended foliage (leaves) tint multiplier for the supplied progress. */
  public static float[] lerpFoliageTint(int currentSeasonIndex, int nextSeasonIndex, float progress) {
    return lerpMultiplier(
        foliageMultiplierForIndex(currentSeasonIndex),
        foliageMultiplierForIndex(nextSeasonIndex),
        progress);
  }

  /** Returns linearly blended fog tint multiplier for the supplied progress. */
  public static float[] lerpFogTint(int currentSeasonIndex, int nextSeasonIndex, float progress) {
    return lerpMultiplier(
        fogMultiplierForIndex(currentSeasonIndex),
        fogMultiplierForIndex(nextSeasonIndex),
        progress);
  }

  private static float[] grassMultiplierForIndex(int seasonIndex) {
    return GRASS_TINTS[SeasonCycle.normalize(seasonIndex)];
  }

  private static float[] foliageMultiplierForIndex(int seasonIndex) {
    return FOLIAGE_TINTS[SeasonCycle.normalize(seasonIndex)];
  }

  private static float[] fogMultiplierForIndex(int seasonIndex) {
    return FOG_TINTS[SeasonCycle.normalize(seasonIndex)];
  }

  /**
   * Returns a new array, so callers can't alter the table rows. Example: a=0.8, b=0.4, progress
   * 0.25 gives 0.8 + (0.4 - 0.8) * 0.25 = 0.7. Progress 1.5 is clamped to 1 and yields b.
   */
  private static float[] lerpMultiplier(float[] a, float[] b, float progress) {
    float p = clamp01(progress);
    float[] out = new float[3];
    out[0] = a[0] + (b[0] - a[0]) * p;
    out[1] = a[1] + (b[1] - a[1]) * p;
    out[2] = a[2] + (b[2] - a[2]) * p;
    return out;
  }

  private static float clamp01(float v) {
    if (v < 0f) return 0f;
    if (v > 1f) return 1f;
    return v;
  }

  private static void loadOrFallback() {
    // Seed defaults from enum-derived colors
    for (int i = 0; i < SeasonCycle.SUB_SEASON_COUNT; i++) {
      float[] mult = SeasonState.fromIndexUnsafe(i).foliageColorRgb();
      // Grass and foliage get separate copies of the same colour, so one file's overrides never
      // show up in the other table. Overrides write into these copies, not into the array
      // foliageColorRgb returned.
      GRASS_TINTS[i] = new float[] { mult[0], mult[1], mult[2] };
      FOLIAGE_TINTS[i] = new float[] { mult[0], mult[1], mult[2] };
    }
    for (int i = 0; i < SeasonCycle.SUB_SEASON_COUNT; i++) {
      float[] mult = SeasonState.fromIndexUnsafe(i).fogColorRgb();
      FOG_TINTS[i] = new float[] { mult[0], mult[1], mult[2] };
    }

    // Attempt to load JSON overrides when a client is present (resource manager available)
    try {
      // Throwable rather than Exception is caught, so a runtime without the client class, where
      // this call cannot link, also falls back to defaults.
      Minecraft client = Minecraft.getInstance();
      ResourceManager rm = client.getResourceManager();
      // Grass
      loadTintFile(rm, "grass.json", GRASS_TINTS);
      // Foliage
      loadTintFile(rm, "foliage.json", FOLIAGE_TINTS);
      // Fog
      loadTintFile(rm, "fog.json", FOG_TINTS);
    } catch (Throwable ignored) {
      // Keep defaults if the client or its resource system is unavailable
    }
  }

  /**
   * Overrides rows in place from index 0. A shorter "tints" array replaces only its first rows,
   * and extra entries are ignored. A bad row stops the loop, but rows written before it stay. A
   * row with fewer than three numbers may leave only its red or green channel changed.
   */
  private static void loadTintFile(ResourceManager rm, String fileName, float[][] out) {
    try {
      ResourceLocation id = ResourceLocation.fromNamespaceAndPath(
          "solstice", "season_tints/" + fileName);
      Optional<Resource> opt = rm.getResource(id);
      if (opt.isEmpty()) return;
      Resource res = opt.get();
      try (InputStreamReader reader = new InputStreamReader(res.open())) {
        JsonObject root = JsonParser.parseReader(reader).getAsJsonObject();
        if (!root.has("tints")) return;
        JsonArray tints = root.getAsJsonArray("tints");
        for (int i = 0; i < SeasonCycle.SUB_SEASON_COUNT && i < tints.size(); i++) {
          JsonArray rgb = tints.get(i).getAsJsonArray();
          out[i][0] = rgb.get(0).getAsFloat();
          out[i][1] = rgb.get(1).getAsFloat();
          out[i][2] = rgb.get(2).getAsFloat();
        }
      }
    } catch (Throwable ignored) {
      // Ignore load errors and keep defaults
    }
  }
}
