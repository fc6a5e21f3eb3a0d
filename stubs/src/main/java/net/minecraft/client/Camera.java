// Stand-in for Minecraft 1.21.1 (Mojang names): the camera the level is rendered from.
// It is at the eyes of the entity it follows, never in a fluid or powder snow (the stand-in has neither).
package net.minecraft.client;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.material.FogType;

public class Camera {
    private BlockPos blockPosition = BlockPos.ZERO;

    public void setup(Level level, Entity entity, boolean detached, boolean thirdPersonReverse, float partialTick) {
        blockPosition = entity.blockPosition().above();
    }

    public BlockPos getBlockPosition() {
        return blockPosition;
    }

    public FogType getFluidInCamera() {
        return FogType.NONE;
    }
}
