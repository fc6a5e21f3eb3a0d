// Stand-in for Minecraft 1.21.1 (Mojang names): access to the registries while loading and saving.
package net.minecraft.core;

public interface HolderLookup {
    interface Provider {
    }
}
