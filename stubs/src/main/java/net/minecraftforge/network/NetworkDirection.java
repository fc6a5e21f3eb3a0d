// Stand-in for Minecraft Forge (written for this project from the mod's calls): which way a message goes.
package net.minecraftforge.network;

public enum NetworkDirection {
    PLAY_TO_CLIENT,
    PLAY_TO_SERVER
}
