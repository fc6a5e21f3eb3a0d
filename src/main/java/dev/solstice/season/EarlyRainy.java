/*
 * Stateless sub-season state reporting SeasonCycle's early-rainy index, shared through INSTANCE.
 */
package dev.solstice.season;

record EarlyRainy() implements SeasonState {
   static final EarlyRainy INSTANCE = new EarlyRainy();

   @Override
   public int index() {
      return SeasonCycle.EARLY_RAINY;
   }
}
