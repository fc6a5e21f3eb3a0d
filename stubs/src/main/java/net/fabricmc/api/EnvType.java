// Stand-in for Fabric Loader (written for this project from the mod's calls): the physical side.
package net.fabricmc.api;

public enum EnvType {
    CLIENT,
    SERVER
}
