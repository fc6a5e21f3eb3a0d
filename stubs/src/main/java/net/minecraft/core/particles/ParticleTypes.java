// Stand-in for Minecraft 1.21.1 (Mojang names): the vanilla particle types (the ones the mod spawns).
package net.minecraft.core.particles;

import net.minecraft.resources.ResourceLocation;

public final class ParticleTypes {
    public static final SimpleParticleType DRIPPING_WATER = register("dripping_water");
    public static final SimpleParticleType END_ROD = register("end_rod");
    public static final SimpleParticleType FALLING_WATER = register("falling_water");
    public static final SimpleParticleType RAIN = register("rain");
    public static final SimpleParticleType SNOWFLAKE = register("snowflake");
    public static final SimpleParticleType SPLASH = register("splash");
    public static final SimpleParticleType SPORE_BLOSSOM_AIR = register("spore_blossom_air");

    private ParticleTypes() {
    }

    /**
     * Only builds the type; the game also enters it in the particle registry.
     */
    private static SimpleParticleType register(String name) {
        return new SimpleParticleType(ResourceLocation.withDefaultNamespace(name));
    }
}
