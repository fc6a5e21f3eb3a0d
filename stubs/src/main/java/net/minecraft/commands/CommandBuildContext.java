// Stand-in for Minecraft 1.21.1 (Mojang names): the registries available while commands are built.
package net.minecraft.commands;

import net.minecraft.core.HolderLookup;

public interface CommandBuildContext extends HolderLookup.Provider {
}
