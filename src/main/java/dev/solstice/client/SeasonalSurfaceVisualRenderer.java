/*
 * Entry points for client surface visual rendering; bootstrap and render both have empty bodies,
 * so calling them draws nothing.
 */
package dev.solstice.client;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.MultiBufferSource;

/**
 * Client hook for surface visual effects; currently renders nothing.
 */
public final class SeasonalSurfaceVisualRenderer {
    private SeasonalSurfaceVisualRenderer() {}

    public static void bootstrap() {}

    /**
     * Takes the client, level, pose stack, buffer source and camera for a world render pass, but
     * uses none of them.
     */
    public static void render(
            Minecraft client,
            ClientLevel world,
            PoseStack matrices,
            MultiBufferSource consumers,
            Camera camera
    ) {}
}
