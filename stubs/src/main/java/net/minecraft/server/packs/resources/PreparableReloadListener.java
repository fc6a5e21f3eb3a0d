// Stand-in for Minecraft 1.21.1 (Mojang names): work done when resources reload. The game's reload runs in
// stages over executors; the stand-in runs it at once on the calling thread.
package net.minecraft.server.packs.resources;

public interface PreparableReloadListener {
    void reload(ResourceManager resourceManager);
}
