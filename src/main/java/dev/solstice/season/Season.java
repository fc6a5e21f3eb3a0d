/*
 * Groups sub-season indices after SeasonCycle.normalize: 0–2 spring, 3–7 summer, 8–10 autumn, and
 * any other value winter.
 */
package dev.solstice.season;

public enum Season {
   SPRING,
   SUMMER,
   AUTUMN,
   WINTER;

   public static Season fromSubSeasonIndex(int seasonIndex) {
      return switch (SeasonCycle.normalize(seasonIndex)) {
         case 0, 1, 2 -> SPRING;
         case 3, 4, 5, 6, 7 -> SUMMER;
         case 8, 9, 10 -> AUTUMN;
         default -> WINTER;
      };
   }
}
