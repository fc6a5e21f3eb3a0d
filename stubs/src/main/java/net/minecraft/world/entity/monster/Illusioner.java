// Stand-in for Minecraft 1.21.1 (Mojang names): the illusioner.
package net.minecraft.world.entity.monster;

import net.minecraft.world.level.Level;

public class Illusioner extends SpellcasterIllager {
    public Illusioner(Level level) {
        super(level);
    }
}
