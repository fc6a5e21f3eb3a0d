// Stand-in for Minecraft 1.21.1 (Mojang names): the client's textures by id (here: those registered at run time).
package net.minecraft.client.renderer.texture;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

public class TextureManager {
    private final Map<ResourceLocation, AbstractTexture> byPath = new LinkedHashMap<>();

    public void register(ResourceLocation path, AbstractTexture texture) {
        AbstractTexture old = byPath.put(path, texture);
        if (old != null && old != texture) {
            old.close();
        }
    }

    public void release(ResourceLocation path) {
        AbstractTexture texture = byPath.remove(path);
        if (texture != null) {
            texture.close();
        }
    }

    /**
     * Unregistered ids give null here; the game loads them from resources instead.
     */
    public AbstractTexture getTexture(ResourceLocation path) {
        return byPath.get(path);
    }
}
