// Stand-in for Minecraft Forge (written for this project from the mod's calls): the logical side an event runs on.
package net.minecraftforge.fml;

public enum LogicalSide {
    CLIENT,
    SERVER
}
