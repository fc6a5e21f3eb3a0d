// Stand-in for Minecraft 1.21.1 (Mojang names): the fog colour of a frame. Outside fluids and powder snow it
// is the fog colour of the biome at the camera (the game also blends in the sky by view distance, time of
// day and weather); the frame is cleared to it and the shaders fog with it.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.systems.RenderSystem;

import net.minecraft.client.Camera;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.level.material.FogType;

public class FogRenderer {
    private static float fogRed;
    private static float fogGreen;
    private static float fogBlue;

    public static void setupColor(Camera camera, float partialTick, ClientLevel level, int renderDistanceChunks, float darkenWorldAmount) {
        if (camera.getFluidInCamera() == FogType.POWDER_SNOW) {
            fogRed = 0.623F;
            fogGreen = 0.734F;
            fogBlue = 0.785F;
            RenderSystem.clearColor(fogRed, fogGreen, fogBlue, 0.0F);
        } else {
            int color = level.getBiome(camera.getBlockPosition()).value().getFogColor();
            fogRed = (color >> 16 & 0xFF) / 255.0F;
            fogGreen = (color >> 8 & 0xFF) / 255.0F;
            fogBlue = (color & 0xFF) / 255.0F;
        }
        RenderSystem.clearColor(fogRed, fogGreen, fogBlue, 0.0F);
    }

    public static void levelFogColor() {
        RenderSystem.setShaderFogColor(fogRed, fogGreen, fogBlue);
    }
}
