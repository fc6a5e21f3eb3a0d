// Stand-in for Minecraft 1.21.1 (Mojang names): a particle type without options, named by its id.
package net.minecraft.core.particles;

import net.minecraft.resources.ResourceLocation;

public record SimpleParticleType(ResourceLocation id) implements ParticleOptions {
}
