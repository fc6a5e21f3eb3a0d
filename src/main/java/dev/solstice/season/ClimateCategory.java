package dev.solstice.season;

/** Coarse climate buckets used to interpret the same seasonal index differently by biome. */
public enum ClimateCategory {
   /**
    * Each constant needs a case in ClimateResponseProfile's exhaustive switches.
    */
   TEMPERATE,
   TROPICAL,
   ARCTIC,
   ARID,
   OCEAN
}
