// Stand-in for Minecraft 1.21.1 (Mojang names): the data-fixer type tags of saved data (no fixing happens here).
package net.minecraft.util.datafix;

public enum DataFixTypes {
    LEVEL,
    PLAYER,
    SAVED_DATA_MAP_DATA,
    SAVED_DATA_RAIDS
}
