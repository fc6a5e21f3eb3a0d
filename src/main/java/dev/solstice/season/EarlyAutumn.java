/*
 * Stateless sub-season state reporting SeasonCycle's early-autumn index, shared through INSTANCE.
 */
package dev.solstice.season;

record EarlyAutumn() implements SeasonState {
   static final EarlyAutumn INSTANCE = new EarlyAutumn();

   @Override
   public int index() {
      return SeasonCycle.EARLY_AUTUMN;
   }
}
