/*
 * Carries a six-field config snapshot from server to client under the solstice:config_sync payload
 * id. CODEC and the read/write pair each encode the fields in one fixed order: season length,
 * three feature flags, starting season and particle density ordinal.
 */
package dev.solstice.season.net;

import dev.solstice.config.SolsticeConfig;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record S2CConfigPacket(SolsticeConfig.PacketSnapshot snapshot) implements CustomPacketPayload {
    public static final ResourceLocation ID_LOCATION = ResourceLocation.fromNamespaceAndPath("solstice", "config_sync");
    /**
     * type() returns this, the id the networking layer uses to match the payload to its codec.
     */
    public static final CustomPacketPayload.Type<S2CConfigPacket> ID = new CustomPacketPayload.Type<>(ID_LOCATION);

    /**
     * Getters and the constructor lambda must list fields in the same order; the INT entries
     * encode fixed four-byte ints.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, S2CConfigPacket> CODEC = StreamCodec.composite(
        ByteBufCodecs.INT,
        packet -> packet.snapshot.seasonLengthDays(),
        ByteBufCodecs.BOOL,
        packet -> packet.snapshot.enableParticles(),
        ByteBufCodecs.BOOL,
        packet -> packet.snapshot.enableWeatherChanges(),
        ByteBufCodecs.BOOL,
        packet -> packet.snapshot.enableTradeRotation(),
        ByteBufCodecs.INT,
        packet -> packet.snapshot.startingSeason(),
        ByteBufCodecs.INT,
        packet -> packet.snapshot.particleDensityOrdinal(),
        (seasonLengthDays, enableParticles, enableWeatherChanges, enableTradeRotation, startingSeason, particleDensityOrdinal) ->
            new S2CConfigPacket(new SolsticeConfig.PacketSnapshot(
                seasonLengthDays,
                enableParticles,
                enableWeatherChanges,
                enableTradeRotation,
                startingSeason,
                particleDensityOrdinal
            ))
    );

    /**
     * Reads fields in exactly the order write emits them, using variable-length ints for the
     * numeric ones; a new field must go at the same position in read, write and CODEC.
     */
    public static S2CConfigPacket read(final RegistryFriendlyByteBuf buffer) {
        return new S2CConfigPacket(new SolsticeConfig.PacketSnapshot(
            buffer.readVarInt(),
            buffer.readBoolean(),
            buffer.readBoolean(),
            buffer.readBoolean(),
            buffer.readVarInt(),
            buffer.readVarInt()
        ));
    }

    /**
     * Any reordering here must be matched in read, or the client would decode flags and numbers
     * into the wrong fields.
     */
    public void write(final RegistryFriendlyByteBuf buffer) {
        buffer.writeVarInt(this.snapshot.seasonLengthDays());
        buffer.writeBoolean(this.snapshot.enableParticles());
        buffer.writeBoolean(this.snapshot.enableWeatherChanges());
        buffer.writeBoolean(this.snapshot.enableTradeRotation());
        buffer.writeVarInt(this.snapshot.startingSeason());
        buffer.writeVarInt(this.snapshot.particleDensityOrdinal());
    }

    @Override
    public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
        return ID;
    }
}
