/*
 * Common entry point for the mod on NeoForge. The constructor registers sounds and mod-bus
 * listeners, installs the config-directory supplier and network bridge, then bootstraps the shared
 * code and game-bus events. Two server-to-client payloads, season and config, are registered under
 * one protocol version. Received payloads are handed to SolsticeNetwork through the context's work
 * queue, and the bridge sends outgoing ones to one player at a time.
 */
package dev.solstice.neoforge;

import dev.solstice.SolsticeMod;
import dev.solstice.network.SolsticeNetwork;
import dev.solstice.platform.SolsticePlatform;
import dev.solstice.season.net.S2CConfigPacket;
import dev.solstice.season.net.S2CSeasonPacket;

import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.fml.loading.FMLPaths;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.handling.IPayloadContext;

@Mod("solstice")
public final class SolsticeNeoForgeMod {
    /**
     * Converted to the string "1" for the payload registrar, which uses it as the version for both
     * payloads.
     */
    private static final int PROTOCOL_VERSION = 1;

    public SolsticeNeoForgeMod(IEventBus modEventBus, ModContainer container) {
        NeoForgeSoundEvents.register(modEventBus);
        modEventBus.addListener(SolsticeNeoForgeMod::onCommonSetup);
        modEventBus.addListener(SolsticeNeoForgeMod::onRegisterPayloadHandlers);

        // A lambda, so FMLPaths.CONFIGDIR is read each time shared code asks for it, not here at
        // construction.
        SolsticePlatform.setConfigDirSupplier(() -> FMLPaths.CONFIGDIR.get());
        SolsticePlatform.setNetworkBridge(new NeoForgeNetworkBridge());

        // The platform hooks are set just above, so anything bootstrapCommon reads from
        // SolsticePlatform is already in place.
        SolsticeMod.bootstrapCommon();
        NeoForgeCommonEvents.register();
    }

    private static void onCommonSetup(FMLCommonSetupEvent event) {
        // enqueueWork runs the binding on the main thread after parallel setup; by then the sound
        // holders are filled and resolve can return them.
        event.enqueueWork(NeoForgeSoundEvents::bindCommon);
    }

    private static void onRegisterPayloadHandlers(RegisterPayloadHandlersEvent event) {
        // playToClient registers each payload for the server-to-client direction only, pairing its
        // id, its codec and the client handler.
        event.registrar(Integer.toString(PROTOCOL_VERSION))
                .playToClient(S2CSeasonPacket.ID, S2CSeasonPacket.CODEC, SolsticeNeoForgeMod::handleSeasonPacket)
                .playToClient(S2CConfigPacket.ID, S2CConfigPacket.CODEC, SolsticeNeoForgeMod::handleConfigPacket);
    }

    private static void handleSeasonPacket(S2CSeasonPacket packet, IPayloadContext context) {
        // Schedules the shared handler through the context's work queue on the game's main thread
        // instead of running it inline; the config handler below does the same.
        context.enqueueWork(() -> SolsticeNetwork.handleSeasonPacket(packet));
    }

    private static void handleConfigPacket(S2CConfigPacket packet, IPayloadContext context) {
        context.enqueueWork(() -> SolsticeNetwork.handleConfigPacket(packet));
    }

    /**
     * Both methods send one packet to the given player. A single call serves both payloads,
     * because the registered codec is chosen by the payload's type.
     */
    private static final class NeoForgeNetworkBridge implements SolsticePlatform.NetworkBridge {
        @Override
        public void sendSeasonUpdate(ServerPlayer player, S2CSeasonPacket packet) {
            PacketDistributor.sendToPlayer(player, packet);
        }

        @Override
        public void sendConfigSync(ServerPlayer player, S2CConfigPacket packet) {
            PacketDistributor.sendToPlayer(player, packet);
        }
    }
}
