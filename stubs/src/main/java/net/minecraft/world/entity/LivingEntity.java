// Stand-in for Minecraft 1.21.1 (Mojang names): an entity that lives (mobs and players).
package net.minecraft.world.entity;

import net.minecraft.world.level.Level;

public abstract class LivingEntity extends Entity {
    private boolean invisible;

    protected LivingEntity(Level level) {
        super(level);
    }

    public boolean isInvisible() {
        return invisible;
    }

    public void setInvisible(boolean invisible) {
        this.invisible = invisible;
    }
}
