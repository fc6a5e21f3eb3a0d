// Stand-in for Minecraft 1.21.1 (Mojang names): access to the loaded resource or data packs (the classpath here).
package net.minecraft.server.packs.resources;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Optional;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.PackType;

public interface ResourceManager {
    ResourceManager CLASSPATH = (root, id) -> Optional.ofNullable(ResourceManager.class.getClassLoader()
        .getResourceAsStream(root + "/" + id.getNamespace() + "/" + id.getPath()));

    Optional<InputStream> open(String root, ResourceLocation id) throws IOException;

    /** The kind of packs this manager serves: data packs, or the client's resource packs. */
    default PackType type() {
        return PackType.SERVER_DATA;
    }

    /**
     * This probes by opening the stream; the game only checks that the pack lists the entry.
     */
    default Optional<Resource> getResource(ResourceLocation id) {
        try (InputStream probe = open(type().getDirectory(), id).orElse(null)) {
            return probe == null ? Optional.empty()
                : Optional.of(new Resource(() -> open(type().getDirectory(), id).orElseThrow(() -> new FileNotFoundException(id.toString()))));
        } catch (IOException e) {
            return Optional.empty();
        }
    }

    default Resource getResourceOrThrow(ResourceLocation id) throws FileNotFoundException {
        return getResource(id).orElseThrow(() -> new FileNotFoundException(id.toString()));
    }
}
