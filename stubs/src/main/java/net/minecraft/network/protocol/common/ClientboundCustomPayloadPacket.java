// Stand-in for Minecraft 1.21.1 (Mojang names): a mod payload on its way to the client, as its id and encoded bytes.
package net.minecraft.network.protocol.common;

import net.minecraft.resources.ResourceLocation;

/**
 * This packet holds the id and encoded bytes; the game's packet holds the payload object itself.
 */
public record ClientboundCustomPayloadPacket(ResourceLocation id, byte[] data) {
}
