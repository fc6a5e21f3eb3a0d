/*
 * Forge entry point for the mod. It builds a network channel, registers two clientbound packets
 * with their codecs, and in the constructor wires up sounds, common setup, the config directory
 * and the network bridge before calling the shared common bootstrap. Shared code sends packets
 * through ForgeNetworkBridge. The receiving client decodes them and hands them to SolsticeNetwork
 * on its main thread.
 */
package dev.solstice.forge;

import dev.solstice.SolsticeMod;
import dev.solstice.config.SolsticeConfig;
import dev.solstice.network.SolsticeNetwork;
import dev.solstice.platform.SolsticePlatform;
import dev.solstice.season.net.S2CConfigPacket;
import dev.solstice.season.net.S2CSeasonPacket;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.network.CustomPayloadEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLPaths;
import net.minecraftforge.network.ChannelBuilder;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.SimpleChannel;

@Mod("solstice")
public final class SolsticeForgeMod {
    /**
     * The check compares this value exactly, so a client and server with different values do not
     * accept each other's channel.
     */
    private static final int PROTOCOL_VERSION = 1;
    /**
     * Both sides build the channel from this same code, so the version check passes only when both
     * carry the value 1.
     */
    private static final SimpleChannel CHANNEL = ChannelBuilder.named(
            ResourceLocation.fromNamespaceAndPath("solstice", "main")
        )
        .networkProtocolVersion(PROTOCOL_VERSION)
        .acceptedVersions((status, version) -> version == PROTOCOL_VERSION)
        .simpleChannel();

    static {
        // The static block runs when the class loads, before the constructor, and both sides
        // register the season packet before the config packet, so the registrations match.
        CHANNEL.messageBuilder(S2CSeasonPacket.class, NetworkDirection.PLAY_TO_CLIENT)
            .encoder(SolsticeForgeMod::encodeSeasonPacket)
            .decoder(SolsticeForgeMod::decodeSeasonPacket)
            .consumerMainThread(SolsticeForgeMod::handleSeasonPacket)
            .add();
        CHANNEL.messageBuilder(S2CConfigPacket.class, NetworkDirection.PLAY_TO_CLIENT)
            .encoder(SolsticeForgeMod::encodeConfigPacket)
            .decoder(SolsticeForgeMod::decodeConfigPacket)
            .consumerMainThread(SolsticeForgeMod::handleConfigPacket)
            .add();
    }

    public SolsticeForgeMod() {
        // The mod bus carries lifecycle and registry events, unlike the game event bus.
        IEventBus modEventBus = FMLJavaModLoadingContext.get().getModEventBus();
        ForgeSoundEvents.register(modEventBus);
        modEventBus.addListener(SolsticeForgeMod::onCommonSetup);
        // The supplier reads the Forge config directory only when SolsticePlatform asks for it.
        SolsticePlatform.setConfigDirSupplier(() -> FMLPaths.CONFIGDIR.get());
        SolsticePlatform.setNetworkBridge(new ForgeNetworkBridge());
        // Runs last, so anything the bootstrap does through SolsticePlatform already has the
        // config directory and bridge set.
        SolsticeMod.bootstrapCommon();
    }

    private static void onCommonSetup(FMLCommonSetupEvent event) {
        // Common setup fires after the registry events, so the RegistryObjects the resolver reads
        // are filled; enqueueWork runs the binding on the main thread.
        event.enqueueWork(ForgeSoundEvents::bindCommon);
    }

    /**
     * The write order must match the read order in decodeSeasonPacket exactly. A var-int season
     * index such as 3 takes one byte, the float and long take 4 and 8 bytes, and the boolean takes
     * one.
     */
    private static void encodeSeasonPacket(S2CSeasonPacket packet, FriendlyByteBuf buffer) {
        buffer.writeVarInt(packet.seasonIndex());
        buffer.writeFloat(packet.seasonProgress());
        buffer.writeLong(packet.surfaceNoiseSeed());
        buffer.writeBoolean(packet.suppressOpeningSpringSurface());
    }

    /**
     * Java evaluates constructor arguments left to right, so the buffer is read in the order the
     * encoder wrote it.
     */
    private static S2CSeasonPacket decodeSeasonPacket(FriendlyByteBuf buffer) {
        return new S2CSeasonPacket(
            buffer.readVarInt(),
            buffer.readFloat(),
            buffer.readLong(),
            buffer.readBoolean()
        );
    }

    /**
     * consumerMainThread makes this run on the client main thread; the context is not used.
     */
    private static void handleSeasonPacket(S2CSeasonPacket packet, CustomPayloadEvent.Context context) {
        SolsticeNetwork.handleSeasonPacket(packet);
    }

    /**
     * Six fields are written in the order decodeConfigPacket reads them, with particle density
     * sent as an ordinal int rather than an enum value.
     */
    private static void encodeConfigPacket(S2CConfigPacket packet, FriendlyByteBuf buffer) {
        buffer.writeVarInt(packet.snapshot().seasonLengthDays());
        buffer.writeBoolean(packet.snapshot().enableParticles());
        buffer.writeBoolean(packet.snapshot().enableWeatherChanges());
        buffer.writeBoolean(packet.snapshot().enableTradeRotation());
        buffer.writeVarInt(packet.snapshot().startingSeason());
        buffer.writeVarInt(packet.snapshot().particleDensityOrdinal());
    }

    private static S2CConfigPacket decodeConfigPacket(FriendlyByteBuf buffer) {
        return new S2CConfigPacket(new SolsticeConfig.PacketSnapshot(
            buffer.readVarInt(),
            buffer.readBoolean(),
            buffer.readBoolean(),
            buffer.readBoolean(),
            buffer.readVarInt(),
            buffer.readVarInt()
        ));
    }

    private static void handleConfigPacket(S2CConfigPacket packet, CustomPayloadEvent.Context context) {
        SolsticeNetwork.handleConfigPacket(packet);
    }

    /**
     * Shared code reaches this through SolsticePlatform; each method sends its packet to a single
     * player's connection.
     */
    private static final class ForgeNetworkBridge implements SolsticePlatform.NetworkBridge {
        @Override
        public void sendSeasonUpdate(ServerPlayer player, S2CSeasonPacket packet) {
            CHANNEL.send(packet, PacketDistributor.PLAYER.with(player));
        }

        @Override
        public void sendConfigSync(ServerPlayer player, S2CConfigPacket packet) {
            CHANNEL.send(packet, PacketDistributor.PLAYER.with(player));
        }
    }
}
