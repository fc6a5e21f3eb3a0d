// Stand-in for Fabric Loader (written for this project from the mod's calls): the "client" entrypoint.
package net.fabricmc.api;

@FunctionalInterface
public interface ClientModInitializer {
    void onInitializeClient();
}
