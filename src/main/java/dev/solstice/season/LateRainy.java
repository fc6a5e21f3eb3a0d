/*
 * Stateless sub-season state reporting SeasonCycle's late-rainy index, shared through INSTANCE.
 */
package dev.solstice.season;

record LateRainy() implements SeasonState {
   static final LateRainy INSTANCE = new LateRainy();

   @Override
   public int index() {
      return SeasonCycle.LATE_RAINY;
   }
}
