// Stand-in for the Fabric API (written for this project from the mod's calls): a resource reload listener
// with an id that reloads synchronously.
package net.fabricmc.fabric.api.resource;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;

/**
 * Unlike Fabric's, this is not a game reload listener.
 */
public interface SimpleSynchronousResourceReloadListener {
    ResourceLocation getFabricId();

    void onResourceManagerReload(ResourceManager resourceManager);
}
