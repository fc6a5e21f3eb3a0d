/*
 * Sends the season index, progress, surface noise seed and opening-spring suppression flag to
 * clients under the solstice:season_update payload id, through either CODEC or the read/write
 * pair.
 */
package dev.solstice.season.net;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record S2CSeasonPacket(int seasonIndex, float seasonProgress, long surfaceNoiseSeed, boolean suppressOpeningSpringSurface)
    implements CustomPacketPayload {
    public static final ResourceLocation ID_LOCATION = ResourceLocation.fromNamespaceAndPath("solstice", "season_update");
    public static final CustomPacketPayload.Type<S2CSeasonPacket> ID = new CustomPacketPayload.Type<>(ID_LOCATION);

    /**
     * The constructor reference takes decoded values in record component order, which must match
     * the getter order listed above.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, S2CSeasonPacket> CODEC = StreamCodec.composite(
        ByteBufCodecs.INT,
        S2CSeasonPacket::seasonIndex,
        ByteBufCodecs.FLOAT,
        S2CSeasonPacket::seasonProgress,
        ByteBufCodecs.VAR_LONG,
        S2CSeasonPacket::surfaceNoiseSeed,
        ByteBufCodecs.BOOL,
        S2CSeasonPacket::suppressOpeningSpringSurface,
        S2CSeasonPacket::new
    );

    /**
     * Reads in the order write emits: a variable-length int, a float, a fixed eight-byte long and
     * a boolean.
     */
    public static S2CSeasonPacket read(final RegistryFriendlyByteBuf buffer) {
        return new S2CSeasonPacket(
            buffer.readVarInt(),
            buffer.readFloat(),
            buffer.readLong(),
            buffer.readBoolean()
        );
    }

    public void write(final RegistryFriendlyByteBuf buffer) {
        buffer.writeVarInt(this.seasonIndex);
        buffer.writeFloat(this.seasonProgress);
        buffer.writeLong(this.surfaceNoiseSeed);
        buffer.writeBoolean(this.suppressOpeningSpringSurface);
    }

    @Override
    public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
        return ID;
    }
}
