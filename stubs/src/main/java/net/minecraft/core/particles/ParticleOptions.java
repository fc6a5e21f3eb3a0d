// Stand-in for Minecraft 1.21.1 (Mojang names): a particle to spawn, with its options.
package net.minecraft.core.particles;

public interface ParticleOptions {
}
