// Stand-in for Minecraft 1.21.1 (Mojang names): a texture made from an image in memory.
package net.minecraft.client.renderer.texture;

import com.mojang.blaze3d.platform.NativeImage;

public class DynamicTexture extends AbstractTexture {
    private final NativeImage pixels;
    private boolean uploaded;

    public DynamicTexture(NativeImage pixels) {
        this.pixels = pixels;
    }

    public NativeImage getPixels() {
        return pixels;
    }

    /** Sends the image to the GPU (here: marks it uploaded). */
    public void upload() {
        uploaded = true;
    }
}
