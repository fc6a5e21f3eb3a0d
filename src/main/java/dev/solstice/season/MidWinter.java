/*
 * Stateless sub-season state reporting SeasonCycle's mid-winter index, shared through INSTANCE.
 */
package dev.solstice.season;

record MidWinter() implements SeasonState {
   static final MidWinter INSTANCE = new MidWinter();

   @Override
   public int index() {
      return SeasonCycle.MID_WINTER;
   }
}
