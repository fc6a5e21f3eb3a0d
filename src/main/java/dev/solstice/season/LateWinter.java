/*
 * Stateless sub-season state reporting SeasonCycle's late-winter index, shared through INSTANCE.
 */
package dev.solstice.season;

record LateWinter() implements SeasonState {
   static final LateWinter INSTANCE = new LateWinter();

   @Override
   public int index() {
      return SeasonCycle.LATE_WINTER;
   }
}
