// Stand-in for Minecraft 1.21.1 (Mojang names): an illager that casts spells.
package net.minecraft.world.entity.monster;

import net.minecraft.world.level.Level;

public abstract class SpellcasterIllager extends AbstractIllager {
    protected SpellcasterIllager(Level level) {
        super(level);
    }
}
