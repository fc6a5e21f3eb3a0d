// Stand-in for NeoForge (written for this project from the mod's calls): the mod-bus event where mods register their payload types, codecs and handlers under a version.
package net.neoforged.neoforge.network.event;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.bus.api.Event;
import net.neoforged.neoforge.network.handling.IPayloadHandler;

public class RegisterPayloadHandlersEvent extends Event {
    /** A registered play-to-client payload: its protocol version, codec and handler. */
    public record Registration<T extends CustomPacketPayload>(String version, StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler) {
    }

    public static final Map<ResourceLocation, Registration<?>> PLAY_TO_CLIENT = new ConcurrentHashMap<>();

    public Registrar registrar(String version) {
        return new Registrar(version);
    }

    public static final class Registrar {
        private final String version;

        private Registrar(String version) {
            this.version = version;
        }

        public <T extends CustomPacketPayload> Registrar playToClient(CustomPacketPayload.Type<T> type, StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler) {
            if (PLAY_TO_CLIENT.putIfAbsent(type.id(), new Registration<>(version, codec, handler)) != null) {
                throw new IllegalStateException("Payload " + type.id() + " is already registered");
            }
            return this;
        }
    }
}
