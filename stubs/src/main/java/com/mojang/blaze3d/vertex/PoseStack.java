// Stand-in for Minecraft 1.21.1 (Mojang names): the stack of model-view transforms used while rendering.
package com.mojang.blaze3d.vertex;

public class PoseStack {
    public void pushPose() {
    }

    public void popPose() {
    }
}
