// Stand-in for Minecraft 1.21.1 (Mojang names): an illager.
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public abstract class AbstractIllager extends LivingEntity {
    protected AbstractIllager(Level level) {
        super(level);
    }
}
