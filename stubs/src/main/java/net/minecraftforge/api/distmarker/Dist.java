// Stand-in for Minecraft Forge (written for this project from the mod's calls): the physical side.
package net.minecraftforge.api.distmarker;

public enum Dist {
    CLIENT,
    DEDICATED_SERVER
}
