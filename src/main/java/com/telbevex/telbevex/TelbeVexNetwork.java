/*
 * Defines the two custom packets that carry a server policy from server to client and a player's
 * refill settings from client back to server, and registers a handler for each. A server call to
 * sendServerPolicy reaches handleServerPolicyPayload on the client, which stores the policy in
 * serverPolicyClientView and replies with the local settings. That reply reaches
 * handleClientSettingsPayload on the server, which cleans up the values and stores them in
 * CLIENT_SETTINGS_BY_PLAYER under the sender's UUID. getClientSettingsFor reads that map and
 * clearPlayerSettings drops a player's entry.
 */
package com.telbevex.telbevex;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public final class TelbeVexNetwork {
    /**
     * Passed to event.registrar, so both payloads below are registered under this version string.
     */
    private static final String NET_VERSION = "1";
    /**
     * Upper bound on distinct blacklist entries that toSettings keeps; the decoder also uses it to
     * cap the list's starting capacity.
     */
    private static final int MAX_BLACKLIST_SIZE = 512;
    /**
     * toSettings drops any blacklist entry longer than this after trimming.
     */
    private static final int MAX_BLACKLIST_ENTRY_LENGTH = 128;
    /**
     * Upper end of the clamp on hudThresholdStacks in toSettings; the lower end is 1.
     */
    private static final int MAX_HUD_THRESHOLD_STACKS = 64;
    /**
     * Server-side store written only by handleClientSettingsPayload and emptied per player by
     * clearPlayerSettings, so a player who has not sent settings has no entry here.
     */
    private static final Map<UUID, TelbeVexMod.ClientSettings> CLIENT_SETTINGS_BY_PLAYER = new HashMap<>();
    /**
     * Client-side copy of the last policy received; by toPolicy's argument order the defaults are
     * not force-disabled, with offhand, keep-slot and blacklist all allowed.
     */
    private static TelbeVexMod.ServerPolicy serverPolicyClientView = new TelbeVexMod.ServerPolicy(false, true, true, true);

    private TelbeVexNetwork() {
    }

    /**
     * Each registration pairs a type id, a codec and a handler: the policy may only travel to the
     * client and the settings only to the server.
     */
    public static void registerPayloads(RegisterPayloadHandlersEvent event) {
        PayloadRegistrar registrar = event.registrar(NET_VERSION);
        registrar.playToClient(
                ServerPolicyPayload.TYPE,
                ServerPolicyPayload.STREAM_CODEC,
                TelbeVexNetwork::handleServerPolicyPayload
        );
        registrar.playToServer(
                ClientSettingsPayload.TYPE,
                ClientSettingsPayload.STREAM_CODEC,
                TelbeVexNetwork::handleClientSettingsPayload
        );
    }

    /**
     * The client answers this with its settings, which arrive through handleClientSettingsPayload.
     */
    public static void sendServerPolicy(ServerPlayer player, TelbeVexMod.ServerPolicy policy) {
        PacketDistributor.sendToPlayer(player, ServerPolicyPayload.from(policy));
    }

    /**
     * Runs on the client; besides direct calls, it is sent automatically each time a policy
     * arrives.
     */
    public static void sendClientSettingsToServer(TelbeVexMod.ClientSettings settings) {
        PacketDistributor.sendToServer(ClientSettingsPayload.from(settings));
    }

    /**
     * Returns the defaults from the field initializer until the first policy payload has been
     * handled.
     */
    public static TelbeVexMod.ServerPolicy getServerPolicyForClient() {
        return serverPolicyClientView;
    }

    /**
     * Returns null for a player with no stored settings, including after clearPlayerSettings.
     */
    public static TelbeVexMod.ClientSettings getClientSettingsFor(UUID playerId) {
        return CLIENT_SETTINGS_BY_PLAYER.get(playerId);
    }

    public static void clearPlayerSettings(UUID playerId) {
        CLIENT_SETTINGS_BY_PLAYER.remove(playerId);
    }

    private static void handleServerPolicyPayload(ServerPolicyPayload payload, IPayloadContext context) {
        // The field update and the reply are queued with enqueueWork, so they run on the main game
        // thread and not on the network thread that decoded the packet.
        context.enqueueWork(() -> {
            serverPolicyClientView = payload.toPolicy();
            // Answer the server's policy with the local client settings.
            sendClientSettingsToServer(TelbeVexMod.readClientSettings());
        });
    }

    private static void handleClientSettingsPayload(ClientSettingsPayload payload, IPayloadContext context) {
        context.enqueueWork(() -> {
            // The key comes from the connection's player and not from the payload, so a client can
            // only set its own entry.
            Player player = context.player();
            if (player instanceof ServerPlayer serverPlayer) {
                CLIENT_SETTINGS_BY_PLAYER.put(serverPlayer.getUUID(), payload.toSettings());
            }
        });
    }

    /**
     * Flags keep the same order as the ServerPolicy constructor, which toPolicy and from rely on.
     */
    public record ServerPolicyPayload(
            boolean forceDisable,
            boolean allowOffhand,
            boolean allowKeepSlot,
            boolean allowBlacklist
    ) implements CustomPacketPayload {
        public static final CustomPacketPayload.Type<ServerPolicyPayload> TYPE = new CustomPacketPayload.Type<>(
                ResourceLocation.fromNamespaceAndPath("telbevex", "server_policy")
        );

        /**
         * The encoder and decoder must use the same field order, because the bytes carry no field
         * names; changing the order on one side only would mix up the flags.
         */
        public static final StreamCodec<RegistryFriendlyByteBuf, ServerPolicyPayload> STREAM_CODEC = StreamCodec.of(
                (buf, payload) -> {
                    buf.writeBoolean(payload.forceDisable);
                    buf.writeBoolean(payload.allowOffhand);
                    buf.writeBoolean(payload.allowKeepSlot);
                    buf.writeBoolean(payload.allowBlacklist);
                },
                buf -> new ServerPolicyPayload(
                        buf.readBoolean(),
                        buf.readBoolean(),
                        buf.readBoolean(),
                        buf.readBoolean()
                )
        );

        /**
         * Copies the policy field by field into a payload.
         */
        public static ServerPolicyPayload from(TelbeVexMod.ServerPolicy policy) {
            return new ServerPolicyPayload(
                    policy.forceDisable(),
                    policy.allowOffhand(),
                    policy.allowKeepSlot(),
                    policy.allowBlacklist()
            );
        }

        public TelbeVexMod.ServerPolicy toPolicy() {
            return new TelbeVexMod.ServerPolicy(forceDisable, allowOffhand, allowKeepSlot, allowBlacklist);
        }

        @Override
        public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
            return TYPE;
        }
    }

    /**
     * The search priority travels as the enum constant's name and the blacklist as a list, so the
     * payload holds only plain wire types.
     */
    public record ClientSettingsPayload(
            boolean enabled,
            boolean mainHandRefill,
            boolean offhandRefill,
            boolean armorRefill,
            boolean toolRefill,
            boolean keepSlotMode,
            boolean lowStockWarning,
            boolean refillNotification,
            boolean hudCounter,
            int hudThresholdStacks,
            boolean playSoundOnRefill,
            String searchPriority,
            List<String> blacklist
    ) implements CustomPacketPayload {
        public static final CustomPacketPayload.Type<ClientSettingsPayload> TYPE = new CustomPacketPayload.Type<>(
                ResourceLocation.fromNamespaceAndPath("telbevex", "client_settings")
        );

        public static final StreamCodec<RegistryFriendlyByteBuf, ClientSettingsPayload> STREAM_CODEC = StreamCodec.of(
                (buf, payload) -> {
                    buf.writeBoolean(payload.enabled);
                    buf.writeBoolean(payload.mainHandRefill);
                    buf.writeBoolean(payload.offhandRefill);
                    buf.writeBoolean(payload.armorRefill);
                    buf.writeBoolean(payload.toolRefill);
                    buf.writeBoolean(payload.keepSlotMode);
                    buf.writeBoolean(payload.lowStockWarning);
                    buf.writeBoolean(payload.refillNotification);
                    buf.writeBoolean(payload.hudCounter);
                    // The threshold is written as a VarInt, so small values take one byte.
                    buf.writeVarInt(payload.hudThresholdStacks);
                    buf.writeBoolean(payload.playSoundOnRefill);
                    buf.writeUtf(payload.searchPriority);
                    // The list is sent with a count prefix, and the decoder reads exactly that
                    // many strings after it.
                    buf.writeVarInt(payload.blacklist.size());
                    for (String s : payload.blacklist) {
                        buf.writeUtf(s);
                    }
                },
                buf -> {
                    boolean enabled = buf.readBoolean();
                    boolean mainHandRefill = buf.readBoolean();
                    boolean offhandRefill = buf.readBoolean();
                    boolean armorRefill = buf.readBoolean();
                    boolean toolRefill = buf.readBoolean();
                    boolean keepSlotMode = buf.readBoolean();
                    boolean lowStockWarning = buf.readBoolean();
                    boolean refillNotification = buf.readBoolean();
                    boolean hudCounter = buf.readBoolean();
                    int hudThresholdStacks = buf.readVarInt();
                    boolean playSoundOnRefill = buf.readBoolean();
                    String searchPriority = buf.readUtf();
                    // Read before the entries, mirroring the encoder's count prefix.
                    int count = buf.readVarInt();
                    // The count comes from the client, so it only sizes the list up to the blacklist limit.
                    List<String> blacklist = new ArrayList<>(Math.min(count, MAX_BLACKLIST_SIZE));
                    for (int i = 0; i < count; i++) {
                        blacklist.add(buf.readUtf());
                    }
                    return new ClientSettingsPayload(
                            enabled,
                            mainHandRefill,
                            offhandRefill,
                            armorRefill,
                            toolRefill,
                            keepSlotMode,
                            lowStockWarning,
                            refillNotification,
                            hudCounter,
                            hudThresholdStacks,
                            playSoundOnRefill,
                            searchPriority,
                            blacklist
                    );
                }
        );

        /**
         * name() pairs with valueOf in toSettings, and the blacklist is copied into a new
         * ArrayList to fit the payload's List field.
         */
        public static ClientSettingsPayload from(TelbeVexMod.ClientSettings settings) {
            return new ClientSettingsPayload(
                    settings.enabled(),
                    settings.mainHandRefill(),
                    settings.offhandRefill(),
                    settings.armorRefill(),
                    settings.toolRefill(),
                    settings.keepSlotMode(),
                    settings.lowStockWarning(),
                    settings.refillNotification(),
                    settings.hudCounter(),
                    settings.hudThresholdStacks(),
                    settings.playSoundOnRefill(),
                    settings.searchPriority().name(),
                    new ArrayList<>(settings.blacklist())
            );
        }

        /**
         * Turns the received values into settings: an unknown priority name falls back to a
         * default, blacklist entries are trimmed, filtered and deduplicated, and the HUD threshold
         * is clamped.
         */
        public TelbeVexMod.ClientSettings toSettings() {
            TelbeVexMod.SearchPriority priority;
            try {
                // valueOf throws IllegalArgumentException for any name that matches no constant,
                // so such a name becomes INVENTORY_FIRST.
                priority = TelbeVexMod.SearchPriority.valueOf(searchPriority);
            } catch (IllegalArgumentException ex) {
                priority = TelbeVexMod.SearchPriority.INVENTORY_FIRST;
            }
            // A set, so entries that match after trimming collapse: " dirt " and "dirt" both
            // become one "dirt" entry.
            Set<String> sanitizedBlacklist = new HashSet<>();
            for (String entry : blacklist) {
                if (entry == null) {
                    continue;
                }
                String normalized = entry.trim();
                // Blank entries are skipped, as are entries over MAX_BLACKLIST_ENTRY_LENGTH;
                // neither counts toward the size limit.
                if (normalized.isEmpty() || normalized.length() > MAX_BLACKLIST_ENTRY_LENGTH) {
                    continue;
                }
                sanitizedBlacklist.add(normalized);
                // Checked after each add, so the loop stops once the set holds exactly
                // MAX_BLACKLIST_SIZE entries and ignores the rest.
                if (sanitizedBlacklist.size() >= MAX_BLACKLIST_SIZE) {
                    break;
                }
            }
            // The threshold is clamped into 1 to 64: 0 becomes 1, 100 becomes 64, and 10 stays 10.
            return new TelbeVexMod.ClientSettings(
                    enabled,
                    mainHandRefill,
                    offhandRefill,
                    armorRefill,
                    toolRefill,
                    keepSlotMode,
                    lowStockWarning,
                    refillNotification,
                    hudCounter,
                    Math.min(MAX_HUD_THRESHOLD_STACKS, Math.max(1, hudThresholdStacks)),
                    playSoundOnRefill,
                    priority,
                    sanitizedBlacklist
            );
        }

        /**
         * Both records return their own TYPE, which links each payload instance to the codec and
         * handler registered for it.
         */
        @Override
        public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
            return TYPE;
        }
    }
}
