/*
 * Stateless sub-season state reporting SeasonCycle's late-spring index, shared through INSTANCE.
 */
package dev.solstice.season;

record LateSpring() implements SeasonState {
   static final LateSpring INSTANCE = new LateSpring();

   @Override
   public int index() {
      return SeasonCycle.LATE_SPRING;
   }
}
