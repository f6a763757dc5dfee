// Stand-in for NeoForge's PacketDistributor: one game, so a packet goes straight to the other side's registered handler.
package net.neoforged.neoforge.network;

import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public final class PacketDistributor {
    /** The player whose client is handling a packet; what that client sends meanwhile comes from this player. */
    private static Player handling;

    private PacketDistributor() {
    }

    public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload) {
        Player outer = handling;
        handling = player;
        try { deliver(PayloadRegistrar.TO_CLIENT, payload, player); } finally { handling = outer; }
    }

    public static void sendToServer(CustomPacketPayload payload) { deliver(PayloadRegistrar.TO_SERVER, payload, handling != null ? handling : Minecraft.getInstance().player); }

    private static void deliver(Map<CustomPacketPayload.Type<?>, PayloadRegistrar.Registration<?>> registrations, CustomPacketPayload payload, Player player) {
        PayloadRegistrar.Registration<?> registration = registrations.get(payload.type());
        if (registration == null) throw new IllegalStateException("Payload " + payload.type().id() + " is not registered for this direction");
        registration.deliver(payload, () -> player);
    }
}
