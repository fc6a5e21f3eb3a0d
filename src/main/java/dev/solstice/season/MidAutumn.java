/*
 * Stateless sub-season state reporting SeasonCycle's mid-autumn index, shared through INSTANCE.
 */
package dev.solstice.season;

record MidAutumn() implements SeasonState {
   static final MidAutumn INSTANCE = new MidAutumn();

   @Override
   public int index() {
      return SeasonCycle.MID_AUTUMN;
   }
}
