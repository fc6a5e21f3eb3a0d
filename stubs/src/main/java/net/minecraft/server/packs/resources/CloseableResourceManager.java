// Stand-in for Minecraft 1.21.1 (Mojang names): a resource manager that is closed when packs reload.
package net.minecraft.server.packs.resources;

public interface CloseableResourceManager extends ResourceManager, AutoCloseable {
    @Override
    default void close() {
    }
}
