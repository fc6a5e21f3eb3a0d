/*
 * Stateless sub-season state reporting SeasonCycle's early-winter index, shared through INSTANCE.
 */
package dev.solstice.season;

record EarlyWinter() implements SeasonState {
   static final EarlyWinter INSTANCE = new EarlyWinter();

   @Override
   public int index() {
      return SeasonCycle.EARLY_WINTER;
   }
}
