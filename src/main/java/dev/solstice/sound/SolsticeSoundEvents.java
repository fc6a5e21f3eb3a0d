/*
 * Holds one static SoundEvent per ambience, season-intro and special sound, all null until bind
 * runs. bind fills each field by asking a caller-supplied resolver for a name equal to the field
 * name in lower case. bootstrap has an empty body, so calling it only makes the JVM load and
 * initialize the class; it assigns nothing. Code that reads these fields must run after bind, or
 * it will see null.
 */
package dev.solstice.sound;

import net.minecraft.sounds.SoundEvent;

public final class SolsticeSoundEvents {
  /**
   * Each field is public and non-final, so it stays null until bind assigns it and can be
   * reassigned by any later bind call.
   */
  public static SoundEvent SPRING_AMBIENCE;
  public static SoundEvent SUMMER_CICADAS;
  public static SoundEvent WINTER_WIND;
  public static SoundEvent WINTER_ICE_CRACK;
  public static SoundEvent EARLY_SPRING_DAWN;
  public static SoundEvent EARLY_SPRING_DEW;
  public static SoundEvent MID_SPRING_BLOSSOM;
  public static SoundEvent MID_SPRING_POLLINATORS;
  public static SoundEvent LATE_SPRING_ORCHARD;
  public static SoundEvent LATE_SPRING_CANOPY;
  public static SoundEvent EARLY_RAINY_CANOPY;
  public static SoundEvent EARLY_RAINY_RUNOFF;
  public static SoundEvent EARLY_SUMMER_MEADOW;
  public static SoundEvent EARLY_SUMMER_REEDS;
  public static SoundEvent MID_SUMMER_CICADAS;
  public static SoundEvent MID_SUMMER_WATER_EDGE;
  public static SoundEvent LATE_SUMMER_DUSK;
  public static SoundEvent LATE_SUMMER_DRY_RUSTLE;
  public static SoundEvent LATE_RAINY_STORM_GUST;
  public static SoundEvent LATE_RAINY_HEAVY_RUNOFF;
  public static SoundEvent EARLY_AUTUMN_LEAF_HUSH;
  public static SoundEvent EARLY_AUTUMN_FIELD_BREEZE;
  public static SoundEvent MID_AUTUMN_DRY_LEAVES;
  public static SoundEvent MID_AUTUMN_ORCHARD_FLOOR;
  public static SoundEvent LATE_AUTUMN_BARE_WIND;
  public static SoundEvent LATE_AUTUMN_BRANCH_RATTLE;
  public static SoundEvent EARLY_WINTER_COLD_WIND;
  public static SoundEvent EARLY_WINTER_FIRST_ICE;
  public static SoundEvent MID_WINTER_DEEP_WIND;
  public static SoundEvent MID_WINTER_HARD_ICE;
  public static SoundEvent LATE_WINTER_THAW_DRIP;
  public static SoundEvent LATE_WINTER_BREAKUP_ICE;
  public static SoundEvent RAINY_FROGS;
  public static SoundEvent SHORE_WATER;
  public static SoundEvent SEASON_INTRO_SPRING;
  public static SoundEvent SEASON_INTRO_RAINY;
  public static SoundEvent SEASON_INTRO_SUMMER;
  public static SoundEvent SEASON_INTRO_AUTUMN;
  public static SoundEvent SEASON_INTRO_WINTER;

  private SolsticeSoundEvents() {}

  /**
   * Does nothing beyond the class initialization that any static call triggers; the sound fields
   * stay null until bind runs.
   */
  public static void bootstrap() {}

  /**
   * Calls the resolver once per field, in declaration order, and stores each result as returned. A
   * second call overwrites every field. If the resolver throws partway through, the fields
   * assigned earlier keep their new values, the later ones keep their old ones, and the exception
   * reaches the caller.
   */
  public static void bind(SoundEventResolver resolver) {
    SPRING_AMBIENCE = resolver.resolve("spring_ambience");
    SUMMER_CICADAS = resolver.resolve("summer_cicadas");
    WINTER_WIND = resolver.resolve("winter_wind");
    WINTER_ICE_CRACK = resolver.resolve("winter_ice_crack");
    EARLY_SPRING_DAWN = resolver.resolve("early_spring_dawn");
    EARLY_SPRING_DEW = resolver.resolve("early_spring_dew");
    MID_SPRING_BLOSSOM = resolver.resolve("mid_spring_blossom");
    MID_SPRING_POLLINATORS = resolver.resolve("mid_spring_pollinators");
    LATE_SPRING_ORCHARD = resolver.resolve("late_spring_orchard");
    LATE_SPRING_CANOPY = resolver.resolve("late_spring_canopy");
    EARLY_RAINY_CANOPY = resolver.resolve("early_rainy_canopy");
    EARLY_RAINY_RUNOFF = resolver.resolve("early_rainy_runoff");
    EARLY_SUMMER_MEADOW = resolver.resolve("early_summer_meadow");
    EARLY_SUMMER_REEDS = resolver.resolve("early_summer_reeds");
    MID_SUMMER_CICADAS = resolver.resolve("mid_summer_cicadas");
    MID_SUMMER_WATER_EDGE = resolver.resolve("mid_summer_water_edge");
    LATE_SUMMER_DUSK = resolver.resolve("late_summer_dusk");
    LATE_SUMMER_DRY_RUSTLE = resolver.resolve("late_summer_dry_rustle");
    LATE_RAINY_STORM_GUST = resolver.resolve("late_rainy_storm_gust");
    LATE_RAINY_HEAVY_RUNOFF = resolver.resolve("late_rainy_heavy_runoff");
    EARLY_AUTUMN_LEAF_HUSH = resolver.resolve("early_autumn_leaf_hush");
    EARLY_AUTUMN_FIELD_BREEZE = resolver.resolve("early_autumn_field_breeze");
    MID_AUTUMN_DRY_LEAVES = resolver.resolve("mid_autumn_dry_leaves");
    MID_AUTUMN_ORCHARD_FLOOR = resolver.resolve("mid_autumn_orchard_floor");
    LATE_AUTUMN_BARE_WIND = resolver.resolve("late_autumn_bare_wind");
    LATE_AUTUMN_BRANCH_RATTLE = resolver.resolve("late_autumn_branch_rattle");
    EARLY_WINTER_COLD_WIND = resolver.resolve("early_winter_cold_wind");
    EARLY_WINTER_FIRST_ICE = resolver.resolve("early_winter_first_ice");
    MID_WINTER_DEEP_WIND = resolver.resolve("mid_winter_deep_wind");
    MID_WINTER_HARD_ICE = resolver.resolve("mid_winter_hard_ice");
    LATE_WINTER_THAW_DRIP = resolver.resolve("late_winter_thaw_drip");
    LATE_WINTER_BREAKUP_ICE = resolver.resolve("late_winter_breakup_ice");
    RAINY_FROGS = resolver.resolve("rainy_frogs");
    SHORE_WATER = resolver.resolve("shore_water");
    SEASON_INTRO_SPRING = resolver.resolve("season_intro_spring");
    SEASON_INTRO_RAINY = resolver.resolve("season_intro_rainy");
    SEASON_INTRO_SUMMER = resolver.resolve("season_intro_summer");
    SEASON_INTRO_AUTUMN = resolver.resolve("season_intro_autumn");
    SEASON_INTRO_WINTER = resolver.resolve("season_intro_winter");
  }

  @FunctionalInterface
  public interface SoundEventResolver {
    SoundEvent resolve(String name);
  }
}
