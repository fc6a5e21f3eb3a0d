/*
 * Stateless sub-season state reporting SeasonCycle's mid-spring index, shared through INSTANCE.
 */
package dev.solstice.season;

record MidSpring() implements SeasonState {
   static final MidSpring INSTANCE = new MidSpring();

   @Override
   public int index() {
      return SeasonCycle.MID_SPRING;
   }
}
