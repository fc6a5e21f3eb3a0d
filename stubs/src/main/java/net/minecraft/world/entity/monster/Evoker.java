// Stand-in for Minecraft 1.21.1 (Mojang names): the evoker.
package net.minecraft.world.entity.monster;

import net.minecraft.world.level.Level;

public class Evoker extends SpellcasterIllager {
    public Evoker(Level level) {
        super(level);
    }
}
