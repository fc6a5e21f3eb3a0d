/*
 * Stateless sub-season state reporting SeasonCycle's late-summer index, shared through INSTANCE.
 */
package dev.solstice.season;

record LateSummer() implements SeasonState {
   static final LateSummer INSTANCE = new LateSummer();

   @Override
   public int index() {
      return SeasonCycle.LATE_SUMMER;
   }
}
