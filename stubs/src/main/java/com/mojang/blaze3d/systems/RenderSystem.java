// Stand-in for Minecraft 1.21.1 (Mojang names): the render state of the frame (the clear colour, and the fog
// colour given to the shaders).
package com.mojang.blaze3d.systems;

public final class RenderSystem {
    private static final float[] shaderFogColor = {0.0F, 0.0F, 0.0F, 0.0F};

    private RenderSystem() {
    }

    /** The colour the next frame is cleared to (the stand-in clears it to the sky's colour, which the game draws over it). */
    public static void clearColor(float red, float green, float blue, float alpha) {
    }

    public static void setShaderFogColor(float red, float green, float blue) {
        shaderFogColor[0] = red;
        shaderFogColor[1] = green;
        shaderFogColor[2] = blue;
        shaderFogColor[3] = 1.0F;
    }

    public static float[] getShaderFogColor() {
        return shaderFogColor;
    }
}
