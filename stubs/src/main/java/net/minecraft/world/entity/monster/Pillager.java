// Stand-in for Minecraft 1.21.1 (Mojang names): the pillager.
package net.minecraft.world.entity.monster;

import net.minecraft.world.level.Level;

public class Pillager extends AbstractIllager {
    public Pillager(Level level) {
        super(level);
    }
}
