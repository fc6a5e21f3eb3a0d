/*
 * Stateless sub-season state reporting SeasonCycle's early-summer index, shared through INSTANCE.
 */
package dev.solstice.season;

record EarlySummer() implements SeasonState {
   static final EarlySummer INSTANCE = new EarlySummer();

   @Override
   public int index() {
      return SeasonCycle.EARLY_SUMMER;
   }
}
