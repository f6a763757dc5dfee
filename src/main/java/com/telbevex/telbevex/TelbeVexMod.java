/*
 * Refills a player's hands and armor on the server from that player's own inventory. On each tick
 * it compares the current inventory with a snapshot from the tick before. Settings come from two
 * config specs: per-player client values, received over the network or else defaults, merged with
 * the server policy into EffectiveSettings. onPlayerTick resolves those settings, runs the refill,
 * keep-stocked and warning steps, then stores a new PlayerState snapshot. Login sends the policy
 * to the player, and logout drops that player's snapshot and stored settings.
 */
package com.telbevex.telbevex;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforge.common.ModConfigSpec;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

@Mod(TelbeVexMod.MOD_ID)
public class TelbeVexMod {
    public static final String MOD_ID = "telbevex";

    /**
     * Static fields initialize in textual order, so every define on this builder must come before
     * the build call that creates CLIENT_CONFIG_SPEC.
     */
    private static final ModConfigSpec.Builder CLIENT_BUILDER = new ModConfigSpec.Builder();

    public static final ModConfigSpec.BooleanValue CLIENT_ENABLED =
            CLIENT_BUILDER.define("enabled", true);
    public static final ModConfigSpec.BooleanValue CLIENT_MAIN_HAND_REFILL =
            CLIENT_BUILDER.define("mainHandRefill", true);
    public static final ModConfigSpec.BooleanValue CLIENT_OFFHAND_REFILL =
            CLIENT_BUILDER.define("offhandRefill", true);
    public static final ModConfigSpec.BooleanValue CLIENT_ARMOR_REFILL =
            CLIENT_BUILDER.define("armorRefill", true);
    public static final ModConfigSpec.BooleanValue CLIENT_TOOL_REFILL =
            CLIENT_BUILDER.define("toolRefill", true);
    public static final ModConfigSpec.BooleanValue CLIENT_KEEP_SLOT =
            CLIENT_BUILDER.define("keepSlotMode", false);
    public static final ModConfigSpec.BooleanValue CLIENT_LOW_STOCK_WARNING =
            CLIENT_BUILDER.define("lowStockWarning", true);
    public static final ModConfigSpec.BooleanValue CLIENT_REFILL_NOTIFICATION =
            CLIENT_BUILDER.define("refillNotification", true);
    public static final ModConfigSpec.BooleanValue CLIENT_HUD_COUNTER =
            CLIENT_BUILDER.define("hudCounter", true);
    /**
     * Values outside 1 to 64 are out of range for the spec; this value is only read, stored and
     * passed through here.
     */
    public static final ModConfigSpec.IntValue CLIENT_HUD_THRESHOLD_STACKS =
            CLIENT_BUILDER.defineInRange("hudThresholdStacks", 1, 1, 64);
    public static final ModConfigSpec.BooleanValue CLIENT_PLAY_SOUND_ON_REFILL =
            CLIENT_BUILDER.define("playSoundOnRefill", true);
    public static final ModConfigSpec.EnumValue<SearchPriority> CLIENT_SEARCH_PRIORITY =
            CLIENT_BUILDER.defineEnum("searchPriority", SearchPriority.INVENTORY_FIRST);
    /**
     * Entries are item registry ids, compared against the string form of the item's registry key
     * in isBlacklisted. The validator accepts only String elements, and an empty list is allowed.
     */
    public static final ModConfigSpec.ConfigValue<List<? extends String>> CLIENT_BLACKLIST =
            CLIENT_BUILDER.defineListAllowEmpty("blacklist", List.of(), o -> o instanceof String);
    public static final ModConfigSpec CLIENT_CONFIG_SPEC = CLIENT_BUILDER.build();

    private static final ModConfigSpec.Builder SERVER_BUILDER = new ModConfigSpec.Builder();
    /**
     * merge applies these server values: forceDisable overrides the client's enabled flag, and the
     * three allow flags gate offhand refill, keep-slot mode and blacklist use.
     */
    public static final ModConfigSpec.BooleanValue SERVER_FORCE_DISABLE =
            SERVER_BUILDER.define("forceDisable", false);
    public static final ModConfigSpec.BooleanValue SERVER_ALLOW_OFFHAND =
            SERVER_BUILDER.define("allowOffhand", true);
    public static final ModConfigSpec.BooleanValue SERVER_ALLOW_KEEP_SLOT =
            SERVER_BUILDER.define("allowKeepSlot", true);
    public static final ModConfigSpec.BooleanValue SERVER_ALLOW_BLACKLIST =
            SERVER_BUILDER.define("allowBlacklist", true);
    public static final ModConfigSpec SERVER_CONFIG_SPEC = SERVER_BUILDER.build();

    /**
     * Holds one snapshot per player UUID. It is created lazily on the player's first tick and
     * removed on logout.
     */
    private final Map<UUID, PlayerState> states = new HashMap<>();

    /**
     * Registers both config files, the payload registration on the mod bus and three game-bus
     * listeners. Client-only setup runs only on the physical client.
     */
    public TelbeVexMod(IEventBus modEventBus, ModContainer modContainer) {
        modContainer.registerConfig(ModConfig.Type.CLIENT, CLIENT_CONFIG_SPEC, "telbevex-client.toml");
        modContainer.registerConfig(ModConfig.Type.SERVER, SERVER_CONFIG_SPEC, "telbevex-server.toml");

        modEventBus.addListener(TelbeVexNetwork::registerPayloads);
        NeoForge.EVENT_BUS.addListener(this::onPlayerTick);
        NeoForge.EVENT_BUS.addListener(this::onPlayerJoin);
        NeoForge.EVENT_BUS.addListener(this::onPlayerLeave);

        if (FMLEnvironment.dist.isClient()) {
            TelbeVexClient.init(modEventBus);
        }
    }

    /**
     * Sends the current server policy at login, so the client can build its own merged view
     * through resolveEffectiveClientView.
     */
    private void onPlayerJoin(PlayerEvent.PlayerLoggedInEvent event) {
        if (event.getEntity() instanceof ServerPlayer sp) TelbeVexNetwork.sendServerPolicy(sp, getServerPolicy());
    }

    /**
     * Drops the snapshot and the settings received from this player, so a rejoin starts with a
     * fresh state and no old comparison data.
     */
    private void onPlayerLeave(PlayerEvent.PlayerLoggedOutEvent event) {
        if (event.getEntity() instanceof ServerPlayer sp) {
            UUID uuid = sp.getUUID();
            this.states.remove(uuid);
            TelbeVexNetwork.clearPlayerSettings(uuid);
        }
    }

    /**
     * Runs after each player tick, server players only. The snapshot read here is always the one
     * captured at the end of the previous tick.
     */
    private void onPlayerTick(PlayerTickEvent.Post event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;

        EffectiveSettings settings = this.resolveSettings(player);
        PlayerState state = this.states.computeIfAbsent(player.getUUID(), id -> new PlayerState());
        // The snapshot is still refreshed while the mod is off or the player is in creative or
        // spectator. Otherwise, re-enabling would compare against stale contents and could refill
        // a slot that was emptied long ago.
        if (!settings.enabled() || !this.isAllowedGameMode(player)) { state.captureFrom(player); return; }

        int currentSelected = player.getInventory().selected;
        // A main-hand refill needs the same selected slot as last tick. Scrolling onto an empty
        // hotbar slot would otherwise look like the last item being used up.
        boolean sameSelectedSlot = state.selectedSlot == currentSelected;
        ItemStack main = player.getMainHandItem(); ItemStack offhand = player.getOffhandItem();

        // Exactly one item last tick and an empty hand now means the last item was used, for
        // example placing the final block of a stack. A drop from a larger count to zero does not
        // trigger a refill.
        if (settings.mainHandRefill() && sameSelectedSlot && state.mainCount == 1 && main.isEmpty()) {
            // A tool here means damageable with a max stack size of 1, such as a pickaxe that just
            // broke. Refilling one needs toolRefill as well.
            boolean isTool = state.mainStack.isDamageableItem() && state.mainStack.getMaxStackSize() == 1;
            if (!isTool || settings.toolRefill()) this.refillSlot(player, SlotTarget.MAIN_HAND, state.mainStack, settings);
        }
        // The offhand has no slot-selection check, because its position never changes.
        if (settings.offhandRefill() && state.offCount == 1 && offhand.isEmpty()) this.refillSlot(player, SlotTarget.OFF_HAND, state.offStack, settings);
        if (settings.armorRefill()) this.tryRefillArmor(player, state, settings);
        if (settings.keepSlotMode()) this.keepMainHandStocked(player, settings);
        // The remembered item id is cleared while warnings are off, so turning them back on warns
        // again for the same item.
        if (settings.lowStockWarning()) this.maybeWarnLowStock(player, settings, state); else state.lastLowStockWarningItemId = null;
        // This must run last, so the next tick compares against the inventory as it stands after
        // this tick's refills and transfers.
        state.captureFrom(player);
    }

    /**
     * Walks the four armor list indices and compares each with its copy in the snapshot.
     */
    private void tryRefillArmor(ServerPlayer player, PlayerState state, EffectiveSettings settings) {
        for (int i = 0; i < 4; i++) {
            ItemStack old = state.armor[i]; ItemStack now = player.getInventory().armor.get(i);
            // An armor slot is refilled only if it held exactly one ArmorItem last tick and is
            // empty now, and that piece is not in the inventory, so a piece taken off into the
            // inventory is not put back.
            if (old.isEmpty() || old.getCount() != 1 || !now.isEmpty() || !(old.getItem() instanceof ArmorItem) || player.getInventory().contains(old)) continue;
            // An ignoreSlot of -1 matches no index, so all 36 searched slots are eligible.
            int slot = this.findMatchingInventorySlot(player, old, settings, -1);
            // Only one item goes into the armor slot; the source slot keeps the rest.
            if (slot >= 0) { ItemStack replacement = player.getInventory().getItem(slot); player.getInventory().armor.set(i, replacement.copyWithCount(1)); replacement.shrink(1); this.notifyRefill(player, old, settings); }
        }
    }

    /**
     * Tops up the held stack in place, by growing it, from matching stacks elsewhere in the search
     * order until it reaches max size. Example with a max of 64: holding 40 gives need 24. A slot
     * holding 10 gives all 10, leaving need 14. A later slot holding 30 gives 14 and keeps 16.
     */
    private void keepMainHandStocked(ServerPlayer player, EffectiveSettings settings) {
        ItemStack current = player.getMainHandItem(); if (current.isEmpty() || current.getMaxStackSize() <= 1 || this.isBlacklisted(current, settings)) return;
        int need = current.getMaxStackSize() - current.getCount(); if (need <= 0) return;
        int selected = player.getInventory().selected;
        for (int slot : this.buildSearchOrder(settings.priority())) {
            // The selected slot is skipped because it holds the stack being topped up.
            if (slot == selected) continue; ItemStack candidate = player.getInventory().getItem(slot);
            if (!this.matches(current, candidate)) continue;
            int move = Math.min(need, candidate.getCount()); current.grow(move); candidate.shrink(move);
            // Emptied source slots are set to ItemStack.EMPTY explicitly before the loop checks
            // the remaining need.
            if (candidate.isEmpty()) player.getInventory().setItem(slot, ItemStack.EMPTY); need -= move; if (need <= 0) break;
        }
    }

    /**
     * Moves the whole first matching stack into the target slot and empties its source. For the
     * main hand, the selected slot is excluded from the search because it is the destination.
     */
    private void refillSlot(ServerPlayer player, SlotTarget target, ItemStack referenceStack, EffectiveSettings settings) {
        if (referenceStack.isEmpty() || this.isBlacklisted(referenceStack, settings)) return;
        int selected = player.getInventory().selected; int ignoreSlot = target == SlotTarget.MAIN_HAND ? selected : -1;
        int sourceSlot = this.findMatchingInventorySlot(player, referenceStack, settings, ignoreSlot); if (sourceSlot < 0) return;
        ItemStack source = player.getInventory().getItem(sourceSlot); if (source.isEmpty()) return;
        if (target == SlotTarget.MAIN_HAND) player.getInventory().setItem(selected, source.copy()); else player.getInventory().offhand.set(0, source.copy());
        // The notification names the reference item from the snapshot, not the stack that was
        // moved.
        player.getInventory().setItem(sourceSlot, ItemStack.EMPTY); this.notifyRefill(player, referenceStack, settings);
    }

    /**
     * A null player argument makes the sound play for everyone nearby, the player included, at
     * volume 0.22 and pitch 1.35. The message goes to the action bar, not the chat.
     */
    private void notifyRefill(ServerPlayer player, ItemStack refilled, EffectiveSettings settings) {
        if (settings.playSoundOnRefill()) player.level().playSound(null, player.getX(), player.getY(), player.getZ(), SoundEvents.ITEM_PICKUP, SoundSource.PLAYERS, 0.22F, 1.35F);
        if (settings.refillNotification()) player.displayClientMessage(Component.literal("↺ Refilled: " + refilled.getHoverName().getString()), true);
    }

    /**
     * Checks the main hand, then the offhand. The first stackable, non-blacklisted stack whose
     * total in the inventory is at most one full stack triggers the warning, once per item id, and
     * ends the check. Example with a max of 64: 20 in hand plus 30 elsewhere is 50, so it warns; a
     * total of 70 skips the stack. When no stack qualifies, the id is cleared, so the warning can
     * repeat after restocking.
     */
    private void maybeWarnLowStock(ServerPlayer player, EffectiveSettings settings, PlayerState state) {
        ItemStack[] watched = {player.getMainHandItem(), player.getOffhandItem()};
        for (ItemStack watchedStack : watched) {
            if (watchedStack.isEmpty() || watchedStack.getMaxStackSize() <= 1 || this.isBlacklisted(watchedStack, settings)) continue;
            int total = this.countTotalMatching(player, watchedStack); if (total > watchedStack.getMaxStackSize()) continue;
            String itemId = BuiltInRegistries.ITEM.getKey(watchedStack.getItem()).toString();
            if (!itemId.equals(state.lastLowStockWarningItemId)) { player.displayClientMessage(Component.literal("⚠ Last stack of " + watchedStack.getHoverName().getString() + "!").withStyle(ChatFormatting.YELLOW), true); state.lastLowStockWarningItemId = itemId; }
            return;
        }
        state.lastLowStockWarningItemId = null;
    }

    /**
     * Sums matching counts over every slot the inventory exposes, including the watched stack
     * itself.
     */
    private int countTotalMatching(ServerPlayer player, ItemStack reference) { int total = 0; for (int i = 0; i < player.getInventory().getContainerSize(); i++) { ItemStack s = player.getInventory().getItem(i); if (this.matches(reference, s)) total += s.getCount(); } return total; }

    /**
     * Returns the first matching slot in search order, or -1 when none matches.
     */
    private int findMatchingInventorySlot(ServerPlayer player, ItemStack referenceStack, EffectiveSettings settings, int ignoreSlot) {
        for (int slot : this.buildSearchOrder(settings.priority())) { if (slot == ignoreSlot) continue; ItemStack candidate = player.getInventory().getItem(slot); if (this.matches(referenceStack, candidate)) return slot; }
        return -1;
    }

    /**
     * Covers slots 0 to 8, the hotbar, and 9 to 35, the main inventory; armor and offhand are
     * never searched. INVENTORY_FIRST gives 9 to 35 and then 0 to 8.
     */
    private List<Integer> buildSearchOrder(SearchPriority priority) {
        List<Integer> slots = new ArrayList<>(36);
        if (priority == SearchPriority.HOTBAR_FIRST) { for (int i = 0; i <= 8; i++) slots.add(i); for (int i = 9; i <= 35; i++) slots.add(i); }
        else { for (int i = 9; i <= 35; i++) slots.add(i); for (int i = 0; i <= 8; i++) slots.add(i); }
        return slots;
    }

    /**
     * Items must match in item and components, so differently enchanted or named copies do not
     * match. Damage is left out, so a worn tool or armor piece matches a fresh copy.
     */
    private boolean matches(ItemStack reference, ItemStack candidate) { if (candidate.isEmpty()) return false; ItemStack ref = reference; if (reference.isDamageableItem()) { ref = reference.copy(); ref.setDamageValue(candidate.getDamageValue()); } return ItemStack.isSameItemSameComponents(ref, candidate); }
    /**
     * When the server disallows the blacklist, every item counts as allowed, whatever the client
     * list holds.
     */
    private boolean isBlacklisted(ItemStack stack, EffectiveSettings settings) { if (!settings.allowBlacklist()) return false; ResourceLocation key = BuiltInRegistries.ITEM.getKey(stack.getItem()); return settings.blacklist().contains(key.toString()); }
    /**
     * Only survival and adventure players are handled.
     */
    private boolean isAllowedGameMode(ServerPlayer player) { GameType gameType = player.gameMode.getGameModeForPlayer(); return gameType == GameType.SURVIVAL || gameType == GameType.ADVENTURE; }

    /**
     * Reads the server config on every call, so each tick reflects the current values.
     */
    public static ServerPolicy getServerPolicy() { return new ServerPolicy(SERVER_FORCE_DISABLE.get(), SERVER_ALLOW_OFFHAND.get(), SERVER_ALLOW_KEEP_SLOT.get(), SERVER_ALLOW_BLACKLIST.get()); }

    /**
     * Builds a settings record from the client config; the blacklist is normalized into a set.
     */
    public static ClientSettings readClientSettings() { return new ClientSettings(CLIENT_ENABLED.get(), CLIENT_MAIN_HAND_REFILL.get(), CLIENT_OFFHAND_REFILL.get(), CLIENT_ARMOR_REFILL.get(), CLIENT_TOOL_REFILL.get(), CLIENT_KEEP_SLOT.get(), CLIENT_LOW_STOCK_WARNING.get(), CLIENT_REFILL_NOTIFICATION.get(), CLIENT_HUD_COUNTER.get(), CLIENT_HUD_THRESHOLD_STACKS.get(), CLIENT_PLAY_SOUND_ON_REFILL.get(), CLIENT_SEARCH_PRIORITY.get(), normalizeList(CLIENT_BLACKLIST.get())); }
    /**
     * Sets every value and then saves the spec, so the changes are written to the client config
     * file.
     */
    public static void writeClientSettings(ClientSettings s) { CLIENT_ENABLED.set(s.enabled()); CLIENT_MAIN_HAND_REFILL.set(s.mainHandRefill()); CLIENT_OFFHAND_REFILL.set(s.offhandRefill()); CLIENT_ARMOR_REFILL.set(s.armorRefill()); CLIENT_TOOL_REFILL.set(s.toolRefill()); CLIENT_KEEP_SLOT.set(s.keepSlotMode()); CLIENT_LOW_STOCK_WARNING.set(s.lowStockWarning()); CLIENT_REFILL_NOTIFICATION.set(s.refillNotification()); CLIENT_HUD_COUNTER.set(s.hudCounter()); CLIENT_HUD_THRESHOLD_STACKS.set(s.hudThresholdStacks()); CLIENT_PLAY_SOUND_ON_REFILL.set(s.playSoundOnRefill()); CLIENT_SEARCH_PRIORITY.set(s.searchPriority()); CLIENT_BLACKLIST.set(new ArrayList<>(s.blacklist())); CLIENT_CONFIG_SPEC.save(); }
    /**
     * Trims entries, drops null or blank ones and removes duplicates. For example, " a ", "" and
     * "a" become the single entry "a".
     */
    private static Set<String> normalizeList(List<? extends String> list) { Set<String> out = new HashSet<>(); for (String v : list) if (v != null && !v.isBlank()) out.add(v.trim()); return out; }

    /**
     * Gives the client-side view: local config merged with the policy the server sent.
     */
    public static EffectiveSettings resolveEffectiveClientView() { ClientSettings local = readClientSettings(); ServerPolicy server = TelbeVexNetwork.getServerPolicyForClient(); return merge(local, server); }
    /**
     * Falls back to defaults when no settings are stored for this player.
     */
    private EffectiveSettings resolveSettings(ServerPlayer player) { ClientSettings client = TelbeVexNetwork.getClientSettingsFor(player.getUUID()); if (client == null) client = defaultClientSettings(); return merge(client, getServerPolicy()); }
    /**
     * These values match the defaults declared in the client config spec.
     */
    private static ClientSettings defaultClientSettings() { return new ClientSettings(true, true, true, true, true, false, true, true, true, 1, true, SearchPriority.INVENTORY_FIRST, Set.of()); }
    /**
     * Only enabled, offhand and keep-slot are gated by the server. allowBlacklist is copied
     * through, and every other field is passed straight from the client, so main-hand, armor and
     * tool refill cannot be blocked by policy.
     */
    private static EffectiveSettings merge(ClientSettings client, ServerPolicy server) { return new EffectiveSettings(client.enabled() && !server.forceDisable(), client.mainHandRefill(), client.offhandRefill() && server.allowOffhand(), client.armorRefill(), client.toolRefill(), client.keepSlotMode() && server.allowKeepSlot(), client.lowStockWarning(), client.refillNotification(), client.hudCounter(), client.hudThresholdStacks(), client.playSoundOnRefill(), client.searchPriority(), server.allowBlacklist(), client.blacklist()); }

    private enum SlotTarget { MAIN_HAND, OFF_HAND }
    public enum SearchPriority { INVENTORY_FIRST, HOTBAR_FIRST }
    public record ClientSettings(boolean enabled, boolean mainHandRefill, boolean offhandRefill, boolean armorRefill, boolean toolRefill, boolean keepSlotMode, boolean lowStockWarning, boolean refillNotification, boolean hudCounter, int hudThresholdStacks, boolean playSoundOnRefill, SearchPriority searchPriority, Set<String> blacklist) {}
    public record ServerPolicy(boolean forceDisable, boolean allowOffhand, boolean allowKeepSlot, boolean allowBlacklist) {}
    public record EffectiveSettings(boolean enabled, boolean mainHandRefill, boolean offhandRefill, boolean armorRefill, boolean toolRefill, boolean keepSlotMode, boolean lowStockWarning, boolean refillNotification, boolean hudCounter, int hudThresholdStacks, boolean playSoundOnRefill, SearchPriority priority, boolean allowBlacklist, Set<String> blacklist) {}
    /**
     * Stores copies of the stacks, so in-place grow and shrink calls on live stacks do not change
     * the snapshot. The counts are kept alongside the stacks for the count-of-one checks.
     */
    private static class PlayerState { private ItemStack mainStack = ItemStack.EMPTY; private int mainCount; private ItemStack offStack = ItemStack.EMPTY; private int offCount; private int selectedSlot; private String lastLowStockWarningItemId; private final ItemStack[] armor = new ItemStack[] { ItemStack.EMPTY, ItemStack.EMPTY, ItemStack.EMPTY, ItemStack.EMPTY }; private void captureFrom(ServerPlayer player) { this.mainStack = player.getMainHandItem().copy(); this.mainCount = this.mainStack.getCount(); this.offStack = player.getOffhandItem().copy(); this.offCount = this.offStack.getCount(); this.selectedSlot = player.getInventory().selected; for (int i = 0; i < 4; i++) this.armor[i] = player.getInventory().armor.get(i).copy(); } }
}
