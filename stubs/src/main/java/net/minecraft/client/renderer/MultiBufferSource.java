// Stand-in for Minecraft 1.21.1 (Mojang names): the vertex buffers, by render type, that rendering fills.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.VertexConsumer;

public interface MultiBufferSource {
    VertexConsumer getBuffer(RenderType renderType);
}
