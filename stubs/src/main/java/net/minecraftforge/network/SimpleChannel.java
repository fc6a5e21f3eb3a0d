// Stand-in for Minecraft Forge (written for this project from the mod's calls): a channel of indexed messages: each is sent as its index and its encoded bytes, and on the
// receiving side decoded and handed to its handler.
package net.minecraftforge.network;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BiConsumer;
import java.util.function.Function;

import io.netty.buffer.Unpooled;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.common.ClientboundCustomPayloadPacket;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.network.CustomPayloadEvent;

public final class SimpleChannel {
    private static final Map<ResourceLocation, SimpleChannel> CHANNELS = new ConcurrentHashMap<>();
    private final ResourceLocation name;
    private final int version;
    private final ChannelBuilder.VersionTest acceptedVersions;
    private final List<Message<?>> messages = new ArrayList<>();

    private SimpleChannel(ResourceLocation name, int version, ChannelBuilder.VersionTest acceptedVersions) {
        this.name = name;
        this.version = version;
        this.acceptedVersions = acceptedVersions;
    }

    static SimpleChannel create(ResourceLocation name, int version, ChannelBuilder.VersionTest acceptedVersions) {
        SimpleChannel channel = new SimpleChannel(name, version, acceptedVersions);
        CHANNELS.put(name, channel);
        return channel;
    }

    public static SimpleChannel find(ResourceLocation name) {
        return CHANNELS.get(name);
    }

    public boolean accepts(int remoteVersion) {
        // The remote side is always reported as present here; Forge also asks the version test
        // about a missing channel or a vanilla peer.
        return acceptedVersions.accepts(ChannelBuilder.VersionTest.Status.PRESENT, remoteVersion);
    }

    public int version() {
        return version;
    }

    public <MSG> MessageBuilder<MSG> messageBuilder(Class<MSG> type, NetworkDirection direction) {
        // The direction argument is ignored here, so a message is accepted from either side; Forge
        // drops a message arriving against its registered direction.
        return new MessageBuilder<>(type);
    }

    public <MSG> void send(MSG message, PacketDistributor.PacketTarget target) {
        for (int index = 0; index < messages.size(); index++) {
            if (messages.get(index).type.isInstance(message)) {
                @SuppressWarnings("unchecked")
                Message<MSG> found = (Message<MSG>) messages.get(index);
                FriendlyByteBuf buffer = new FriendlyByteBuf(Unpooled.buffer());
                buffer.writeVarInt(index);
                found.encoder.accept(message, buffer);
                for (ServerPlayer player : target.players()) {
                    player.connection.send(new ClientboundCustomPayloadPacket(name, buffer.toBytes()));
                }
                return;
            }
        }
        throw new IllegalArgumentException("Message " + message.getClass() + " is not registered on channel " + name);
    }

    /** What the receiving side does with the bytes of one message. */
    public void receive(byte[] data, CustomPayloadEvent.Context context) {
        FriendlyByteBuf buffer = new FriendlyByteBuf(Unpooled.wrappedBuffer(data));
        messages.get(buffer.readVarInt()).handle(buffer, context);
    }

    private record Message<MSG>(Class<MSG> type, BiConsumer<MSG, FriendlyByteBuf> encoder, Function<FriendlyByteBuf, MSG> decoder,
                                BiConsumer<MSG, CustomPayloadEvent.Context> consumer) {
        void handle(FriendlyByteBuf buffer, CustomPayloadEvent.Context context) {
            MSG message = decoder.apply(buffer);
            // The packet is not marked handled here; Forge's consumerMainThread also calls
            // setPacketHandled(true) after enqueueing.
            context.enqueueWork(() -> consumer.accept(message, context));
        }
    }

    public final class MessageBuilder<MSG> {
        private final Class<MSG> type;
        private BiConsumer<MSG, FriendlyByteBuf> encoder;
        private Function<FriendlyByteBuf, MSG> decoder;
        private BiConsumer<MSG, CustomPayloadEvent.Context> consumer;

        private MessageBuilder(Class<MSG> type) {
            this.type = type;
        }

        public MessageBuilder<MSG> encoder(BiConsumer<MSG, FriendlyByteBuf> encoder) {
            this.encoder = encoder;
            return this;
        }

        public MessageBuilder<MSG> decoder(Function<FriendlyByteBuf, MSG> decoder) {
            this.decoder = decoder;
            return this;
        }

        /** The handler runs on the main thread (the game's consumerMainThread). */
        public MessageBuilder<MSG> consumerMainThread(BiConsumer<MSG, CustomPayloadEvent.Context> consumer) {
            this.consumer = consumer;
            return this;
        }

        public void add() {
            messages.add(new Message<>(type, encoder, decoder, consumer));
        }
    }
}
