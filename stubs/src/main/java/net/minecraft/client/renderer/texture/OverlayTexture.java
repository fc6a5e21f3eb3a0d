// Stand-in for Minecraft 1.21.1 (Mojang names): the hurt/white-flash overlay coordinates of entity models.
package net.minecraft.client.renderer.texture;

public class OverlayTexture {
    public static final int NO_OVERLAY = 655360;
}
