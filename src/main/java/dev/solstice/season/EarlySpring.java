/*
 * Stateless sub-season state reporting SeasonCycle's early-spring index, shared through INSTANCE.
 */
package dev.solstice.season;

record EarlySpring() implements SeasonState {
   static final EarlySpring INSTANCE = new EarlySpring();

   @Override
   public int index() {
      return SeasonCycle.EARLY_SPRING;
   }
}
