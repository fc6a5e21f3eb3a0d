// Stand-in for Minecraft Forge (written for this project from the mod's calls): a registry Forge wraps (the game's own).
package net.minecraftforge.registries;

import net.minecraft.core.Registry;

public record IForgeRegistry<T>(Registry<T> vanilla) {
}
