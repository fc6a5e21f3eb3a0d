// Stand-in for Fabric Loader (written for this project from the mod's calls): the common ("main") entrypoint.
package net.fabricmc.api;

@FunctionalInterface
public interface ModInitializer {
    void onInitialize();
}
