// Stand-in for Minecraft 1.21.1 (Mojang names): a fluid type.
package net.minecraft.world.level.material;

public class Fluid {
}
