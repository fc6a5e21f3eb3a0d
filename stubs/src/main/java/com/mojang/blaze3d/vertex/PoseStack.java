// Stand-in for Minecraft 1.21.1 (Mojang names): the stack of model-view transforms used while rendering.
// Its transforms here are translations only (what the GUI uses to draw a screen's parts at their offsets).
package com.mojang.blaze3d.vertex;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.List;

public class PoseStack {
    private final Deque<float[]> poses = new ArrayDeque<>(List.of(new float[3]));

    public void pushPose() {
        poses.push(poses.peek().clone());
    }

    public void popPose() {
        poses.pop();
    }

    public void translate(float x, float y, float z) {
        float[] pose = poses.peek();
        pose[0] += x;
        pose[1] += y;
        pose[2] += z;
    }

    /** The current translation: x, y, z. */
    public float[] translation() {
        return poses.peek();
    }
}
