// Stand-in for Minecraft 1.21.1 (Mojang names): the camera the level is rendered from.
// It is at the eyes of the entity it follows, never in a fluid or powder snow (the stand-in has neither).
package net.minecraft.client;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.material.FogType;
import net.minecraft.world.phys.Vec3;

public class Camera {
    private BlockPos blockPosition = BlockPos.ZERO;
    private Vec3 position;

    public void setup(Level level, Entity entity, boolean detached, boolean thirdPersonReverse, float partialTick) {
        blockPosition = entity.blockPosition().above();
        position = new Vec3(entity.getX(), entity.getY() + 1.0, entity.getZ());
    }

    public Vec3 getPosition() {
        return position;
    }

    public BlockPos getBlockPosition() {
        return blockPosition;
    }

    public FogType getFluidInCamera() {
        return FogType.NONE;
    }
}
