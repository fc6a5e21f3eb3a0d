/*
 * Stateless sub-season state reporting SeasonCycle's mid-summer index, shared through INSTANCE.
 */
package dev.solstice.season;

record MidSummer() implements SeasonState {
   static final MidSummer INSTANCE = new MidSummer();

   @Override
   public int index() {
      return SeasonCycle.MID_SUMMER;
   }
}
