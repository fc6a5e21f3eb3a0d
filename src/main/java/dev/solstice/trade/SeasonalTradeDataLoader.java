/*
 * Reads seasonal villager trades from JSON nested as villager type, then profession, then season,
 * then phase, then a trade object with "sell" and "buy" names. Each key is mapped to a registry
 * value or season index. SeasonalTradeItemResolver turns each name pair into trade factories, and
 * SeasonalTradeRegistry.registerTypedSeasonTrade records each one. The JSON comes from the bundled
 * classpath resource if present, otherwise from a file in the user's Downloads folder. Unusable
 * entries are counted as skipped and do not stop the load; a parse or structure error ends it with
 * a warning.
 */
package dev.solstice.trade;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import dev.solstice.SolsticeMod;
import dev.solstice.season.SeasonCycle;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.npc.VillagerProfession;
import net.minecraft.world.entity.npc.VillagerType;

final class SeasonalTradeDataLoader {
  private static final String BUNDLED_RESOURCE_PATH = "data/solstice/trades/villager_seasonal_trades.json";
  /**
   * Only checked when the bundled resource is absent, so a bundled file always takes precedence
   * over this one.
   */
  private static final Path EXTERNAL_JSON_PATH = Path.of(
      System.getProperty("user.home"),
      "Downloads",
      "villager_seasonal_trades.json");

  private SeasonalTradeDataLoader() {}

  static void loadConfiguredTrades() {
    // try-with-resources accepts a null resource and simply skips closing it, so the null check
    // can sit inside the block.
    try (Reader reader = openTradeReader()) {
      if (reader == null) {
        SolsticeMod.LOGGER.warn("No villager seasonal trade JSON was found; keeping hardcoded fallback trades only.");
        return;
      }

      // A root that is not a JSON object throws IllegalStateException. A trade root that is
      // present but not an object throws ClassCastException. Both are RuntimeExceptions, so they
      // land in the catch below.
      JsonObject root = JsonParser.parseReader(reader).getAsJsonObject();
      JsonObject tradeRoot = root.getAsJsonObject("Villager_Seasonal_Trades");
      if (tradeRoot == null) {
        SolsticeMod.LOGGER.warn("Villager seasonal trade JSON is missing the Villager_Seasonal_Trades root object.");
        return;
      }

      // skipped counts one per rejected node at whatever level it failed. An unknown villager type
      // counts once, however many trades it contains.
      int loaded = 0;
      int skipped = 0;

      for (Map.Entry<String, JsonElement> typeEntry : tradeRoot.entrySet()) {
        ResourceLocation villagerTypeId = resolveVillagerTypeId(typeEntry.getKey());
        if (villagerTypeId == null || !typeEntry.getValue().isJsonObject()) {
          skipped++;
          continue;
        }

        for (Map.Entry<String, JsonElement> professionEntry : typeEntry.getValue().getAsJsonObject().entrySet()) {
          VillagerProfession profession = resolveProfession(professionEntry.getKey());
          if (profession == null || !professionEntry.getValue().isJsonObject()) {
            skipped++;
            continue;
          }

          for (Map.Entry<String, JsonElement> seasonEntry : professionEntry.getValue().getAsJsonObject().entrySet()) {
            if (!seasonEntry.getValue().isJsonObject()) {
              skipped++;
              continue;
            }

            for (Map.Entry<String, JsonElement> phaseEntry : seasonEntry.getValue().getAsJsonObject().entrySet()) {
              if (!phaseEntry.getValue().isJsonObject()) {
                skipped++;
                continue;
              }

              // The index needs both the season and phase keys, so it is resolved at the phase
              // level. A season whose phases are all invalid adds one skip per phase.
              int seasonIndex = resolveSeasonIndex(seasonEntry.getKey(), phaseEntry.getKey());
              if (seasonIndex < 0) {
                skipped++;
                continue;
              }

              JsonObject tradeJson = phaseEntry.getValue().getAsJsonObject();
              String sellName = readString(tradeJson, "sell");
              String buyName = readString(tradeJson, "buy");
              if (sellName == null || buyName == null) {
                skipped++;
                continue;
              }

              // One name pair can yield several factories, so loaded counts factories rather than
              // JSON entries: a pair that resolves to two factories adds 2.
              List<SeasonalTradeRegistry.SeasonalTradeFactory> factories = SeasonalTradeItemResolver
                  .createFactories(sellName, buyName);
              if (factories.isEmpty()) {
                skipped++;
                continue;
              }

              for (SeasonalTradeRegistry.SeasonalTradeFactory factory : factories) {
                SeasonalTradeRegistry.registerTypedSeasonTrade(villagerTypeId, profession, seasonIndex, factory);
                loaded++;
              }
            }
          }
        }
      }

      SolsticeMod.LOGGER.info(
          "Loaded {} villager-type seasonal offers from JSON ({} skipped).",
          loaded,
          skipped);
    } catch (IOException | RuntimeException exception) {
      // Trades registered before the failure stay registered, and the loaded/skipped summary is
      // not logged.
      SolsticeMod.LOGGER.warn("Failed to load villager seasonal trade JSON.", exception);
    }
  }

  private static Reader openTradeReader() throws IOException {
    // Classloader lookups take the path without a leading slash.
    InputStream bundled = SeasonalTradeDataLoader.class.getClassLoader().getResourceAsStream(BUNDLED_RESOURCE_PATH);
    if (bundled != null) {
      return new BufferedReader(new InputStreamReader(bundled, StandardCharsets.UTF_8));
    }

    if (Files.exists(EXTERNAL_JSON_PATH)) {
      return Files.newBufferedReader(EXTERNAL_JSON_PATH, StandardCharsets.UTF_8);
    }

    return null;
  }

  /**
   * Strings, numbers and booleans come back as text. Missing keys, JSON null, arrays and objects
   * give null, which makes the caller skip the entry.
   */
  private static String readString(JsonObject object, String key) {
    JsonElement element = object.get(key);
    return element != null && element.isJsonPrimitive() ? element.getAsString() : null;
  }

  /**
   * Keys must match exactly, including case. "Snowy_Plains" maps to the SNOW type, and any other
   * key gives null, so the whole type subtree is skipped.
   */
  private static ResourceLocation resolveVillagerTypeId(String jsonKey) {
    return switch (jsonKey) {
      case "Plains" -> BuiltInRegistries.VILLAGER_TYPE.getKey(VillagerType.PLAINS);
      case "Desert" -> BuiltInRegistries.VILLAGER_TYPE.getKey(VillagerType.DESERT);
      case "Savanna" -> BuiltInRegistries.VILLAGER_TYPE.getKey(VillagerType.SAVANNA);
      case "Taiga" -> BuiltInRegistries.VILLAGER_TYPE.getKey(VillagerType.TAIGA);
      case "Snowy_Plains" -> BuiltInRegistries.VILLAGER_TYPE.getKey(VillagerType.SNOW);
      default -> null;
    };
  }

  private static VillagerProfession resolveProfession(String jsonKey) {
    return switch (jsonKey) {
      case "Armorer" -> VillagerProfession.ARMORER;
      case "Cartographer" -> VillagerProfession.CARTOGRAPHER;
      case "Cleric" -> VillagerProfession.CLERIC;
      case "Farmer" -> VillagerProfession.FARMER;
      case "Fisherman" -> VillagerProfession.FISHERMAN;
      case "Fletcher" -> VillagerProfession.FLETCHER;
      case "Leatherworker" -> VillagerProfession.LEATHERWORKER;
      case "Librarian" -> VillagerProfession.LIBRARIAN;
      case "Mason" -> VillagerProfession.MASON;
      case "Shepherd" -> VillagerProfession.SHEPHERD;
      case "Toolsmith" -> VillagerProfession.TOOLSMITH;
      case "Weaponsmith" -> VillagerProfession.WEAPONSMITH;
      default -> null;
    };
  }

  /**
   * The rainy seasons each accept only one phase. "Early_Rainy" with "Early" gives EARLY_RAINY,
   * while "Early_Rainy" with "Mid" gives -1 and that entry is skipped.
   */
  private static int resolveSeasonIndex(String jsonSeason, String jsonPhase) {
    return switch (jsonSeason) {
      case "Spring" -> switch (jsonPhase) {
        case "Early" -> SeasonCycle.EARLY_SPRING;
        case "Mid" -> SeasonCycle.MID_SPRING;
        case "Late" -> SeasonCycle.LATE_SPRING;
        default -> -1;
      };
      case "Early_Rainy" -> "Early".equals(jsonPhase) ? SeasonCycle.EARLY_RAINY : -1;
      case "Summer" -> switch (jsonPhase) {
        case "Early" -> SeasonCycle.EARLY_SUMMER;
        case "Mid" -> SeasonCycle.MID_SUMMER;
        case "Late" -> SeasonCycle.LATE_SUMMER;
        default -> -1;
      };
      case "Late_Rainy" -> "Late".equals(jsonPhase) ? SeasonCycle.LATE_RAINY : -1;
      case "Autumn" -> switch (jsonPhase) {
        case "Early" -> SeasonCycle.EARLY_AUTUMN;
        case "Mid" -> SeasonCycle.MID_AUTUMN;
        case "Late" -> SeasonCycle.LATE_AUTUMN;
        default -> -1;
      };
      case "Winter" -> switch (jsonPhase) {
        case "Early" -> SeasonCycle.EARLY_WINTER;
        case "Mid" -> SeasonCycle.MID_WINTER;
        case "Late" -> SeasonCycle.LATE_WINTER;
        default -> -1;
      };
      default -> -1;
    };
  }
}
