// Stand-in for Minecraft 1.21.1 (Mojang names): a buffer a model is drawn into (here: the colour it is drawn with).
package com.mojang.blaze3d.vertex;

public interface VertexConsumer {
    VertexConsumer setColor(int color);
}
