// Stand-in for Minecraft 1.21.1 (Mojang names): access to the loaded resource or data packs (the classpath here).
package net.minecraft.server.packs.resources;

import java.io.IOException;
import java.io.InputStream;
import java.util.Optional;

import net.minecraft.resources.ResourceLocation;

public interface ResourceManager {
    ResourceManager CLASSPATH = (root, id) -> Optional.ofNullable(ResourceManager.class.getClassLoader()
        .getResourceAsStream(root + "/" + id.getNamespace() + "/" + id.getPath()));

    Optional<InputStream> open(String root, ResourceLocation id) throws IOException;
}
