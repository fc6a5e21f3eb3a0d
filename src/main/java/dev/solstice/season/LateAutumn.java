/*
 * Stateless sub-season state reporting SeasonCycle's late-autumn index, shared through INSTANCE.
 */
package dev.solstice.season;

record LateAutumn() implements SeasonState {
   static final LateAutumn INSTANCE = new LateAutumn();

   @Override
   public int index() {
      return SeasonCycle.LATE_AUTUMN;
   }
}
