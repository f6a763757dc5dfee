// Stand-in for NeoForge's PayloadRegistrar: keeps the codec and handler of each payload type, by direction.
package net.neoforged.neoforge.network.registration;

import java.util.HashMap;
import java.util.Map;

import io.netty.buffer.Unpooled;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.handling.IPayloadHandler;

public class PayloadRegistrar {
    /**
     * Shared static maps here, not per-registrar state; a repeated type silently replaces the
     * earlier entry.
     */
    public static final Map<CustomPacketPayload.Type<?>, Registration<?>> TO_CLIENT = new HashMap<>();
    public static final Map<CustomPacketPayload.Type<?>, Registration<?>> TO_SERVER = new HashMap<>();

    public <T extends CustomPacketPayload> PayloadRegistrar playToClient(CustomPacketPayload.Type<T> type, StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler) { TO_CLIENT.put(type, new Registration<>(codec, handler)); return this; }

    public <T extends CustomPacketPayload> PayloadRegistrar playToServer(CustomPacketPayload.Type<T> type, StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler) { TO_SERVER.put(type, new Registration<>(codec, handler)); return this; }

    public record Registration<T extends CustomPacketPayload>(StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler) {
        /** Encodes the payload into a fresh buffer and hands the decoded copy to the handler. */
        @SuppressWarnings("unchecked")
        public void deliver(CustomPacketPayload payload, IPayloadContext context) {
            // In-memory round trip through the codec, with no connection involved.
            RegistryFriendlyByteBuf buffer = new RegistryFriendlyByteBuf(Unpooled.buffer());
            this.codec.encode(buffer, (T) payload);
            this.handler.handle(this.codec.decode(buffer), context);
        }
    }
}
