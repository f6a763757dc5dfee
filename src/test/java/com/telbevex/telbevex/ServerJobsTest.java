/*
 * Checks the server refill rules through the example's tick and use-last helpers, with the mod
 * loaded once for the class on a client and no config files. Each test gets a new survival player
 * from login, so its inventory, messages and level sounds start empty. Tests that need other
 * client settings send them with Game.sendSettings, which the server then keeps for that player. A
 * refill is seen over two ticks: the first records the hand, and the second follows the shrink
 * done between them.
 */
package com.telbevex.telbevex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import net.minecraft.ChatFormatting;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.network.PacketDistributor;

class ServerJobsTest {
    private final ServerPlayer player = TelbeVexExample.login();
    private final Inventory inventory = this.player.getInventory();

    @BeforeAll
    static void load() throws IOException { Game.load(Dist.CLIENT, null, null); }

    private void give(int slot, Item item, int count) { Game.give(this.player, slot, item, count); }

    /**
     * The item is checked only for a non-empty slot, so Items.AIR with count 0 just asserts the
     * slot is empty.
     */
    private void assertSlot(int slot, Item item, int count) { assertEquals(count, this.inventory.getItem(slot).getCount()); if (count > 0) assertEquals(item, this.inventory.getItem(slot).getItem()); }

    @Test
    void loadedModRefillsTheHandAfterLogin() {
        this.give(0, Items.COBBLESTONE, 1);
        this.give(12, Items.COBBLESTONE, 30);
        TelbeVexExample.useLastInHand(this.player);
        this.assertSlot(0, Items.COBBLESTONE, 30);
        this.assertSlot(12, Items.COBBLESTONE, 0);
        assertTrue(Game.messages(this.player).contains("↺ Refilled: Cobblestone"));
        assertEquals(List.of(SoundEvents.ITEM_PICKUP), this.player.level().sounds);
    }

    @Test
    void mainHandTakesTheFirstMatchWholeButNotAfterASwitchOrFromMoreThanOne() {
        this.give(0, Items.ARROW, 1);
        // The first match in search order, slot 20, is moved whole; its five are not topped up
        // from slot 30.
        this.give(20, Items.ARROW, 5);
        this.give(30, Items.ARROW, 7);
        TelbeVexExample.useLastInHand(this.player);
        this.assertSlot(0, Items.ARROW, 5);
        this.assertSlot(20, Items.ARROW, 0);
        this.give(0, Items.ARROW, 1);
        TelbeVexExample.tick(this.player);
        // A slot switch is not a use, so the empty slot 1 is not filled.
        this.inventory.selected = 1;
        TelbeVexExample.tick(this.player);
        this.assertSlot(1, Items.AIR, 0);
        this.inventory.selected = 0;
        this.give(0, Items.ARROW, 2);
        TelbeVexExample.tick(this.player);
        // The hand drops from two to none in one tick, which is not using the last item, so slot
        // 30 keeps its seven.
        this.inventory.setItem(0, ItemStack.EMPTY);
        TelbeVexExample.tick(this.player);
        this.assertSlot(0, Items.AIR, 0);
        this.assertSlot(30, Items.ARROW, 7);
    }

    @Test
    void brokenToolIsReplacedOnlyWhileToolRefillIsOn() {
        for (boolean toolRefill : List.of(true, false)) {
            Game.sendSettings(toolRefill, false, true, true, "INVENTORY_FIRST", List.of());
            this.give(0, Items.DIAMOND_PICKAXE, 1);
            // A diamond pickaxe at damage 1560 is one point from breaking; emptying the hand
            // stands for it breaking.
            this.inventory.getItem(0).setDamageValue(1560);
            this.give(15, Items.DIAMOND_PICKAXE, 1);
            TelbeVexExample.useLastInHand(this.player);
            this.assertSlot(0, Items.DIAMOND_PICKAXE, toolRefill ? 1 : 0);
            this.assertSlot(15, Items.DIAMOND_PICKAXE, toolRefill ? 0 : 1);
        }
    }

    @Test
    void offhandIsRefilled() {
        this.inventory.offhand.set(0, new ItemStack(Items.ENDER_PEARL, 1));
        this.give(9, Items.ENDER_PEARL, 16);
        TelbeVexExample.tick(this.player);
        this.player.getOffhandItem().shrink(1);
        TelbeVexExample.tick(this.player);
        assertEquals(16, this.player.getOffhandItem().getCount());
        this.assertSlot(9, Items.AIR, 0);
        assertTrue(Game.messages(this.player).contains("↺ Refilled: Ender Pearl"));
    }

    /**
     * The chestplate at damage 239 is one point from breaking; when it disappears, one of slot 5's
     * two is worn and the other stays.
     */
    @Test
    void brokenArmourTakesOnePieceAndTheSourceKeepsTheRestButATakenOffPieceStaysOff() {
        ItemStack worn = new ItemStack(Items.IRON_CHESTPLATE);
        worn.setDamageValue(239);
        this.inventory.armor.set(2, worn);
        this.give(5, Items.IRON_CHESTPLATE, 2);
        TelbeVexExample.tick(this.player);
        this.inventory.armor.set(2, ItemStack.EMPTY);
        TelbeVexExample.tick(this.player);
        assertEquals(1, this.inventory.armor.get(2).getCount());
        this.assertSlot(5, Items.IRON_CHESTPLATE, 1);
        assertTrue(Game.messages(this.player).contains("↺ Refilled: Iron Chestplate"));
        // Shift-click moves the worn piece into the inventory.
        this.inventory.armor.get(2).setDamageValue(100);
        TelbeVexExample.tick(this.player);
        this.inventory.setItem(9, this.inventory.armor.get(2));
        this.inventory.armor.set(2, ItemStack.EMPTY);
        TelbeVexExample.tick(this.player);
        assertTrue(this.inventory.armor.get(2).isEmpty());
        this.assertSlot(9, Items.IRON_CHESTPLATE, 1);
    }

    @Test
    void keepSlotTopsTheHandUpFromSeveralSlotsInSearchOrder() {
        Game.sendSettings(true, true, true, true, "INVENTORY_FIRST", List.of());
        this.give(0, Items.COBBLESTONE, 40);
        this.give(1, Items.COBBLESTONE, 5);
        this.give(9, Items.COBBLESTONE, 10);
        this.give(20, Items.COBBLESTONE, 20);
        TelbeVexExample.tick(this.player);
        this.assertSlot(0, Items.COBBLESTONE, 64);
        this.assertSlot(9, Items.AIR, 0);
        this.assertSlot(20, Items.COBBLESTONE, 6);
        this.assertSlot(1, Items.COBBLESTONE, 5);
    }

    @Test
    void lowStockWarnsOncePerItemMainHandFirstAndNeverForUnstackables() {
        // Dirt totals 30 + 34 = 64, a single stack, so one warning is given over two ticks and
        // none for the off hand's torches while dirt is held.
        this.give(0, Items.DIRT, 30);
        this.give(10, Items.DIRT, 34);
        this.give(1, Items.DIAMOND_PICKAXE, 1);
        this.inventory.offhand.set(0, new ItemStack(Items.TORCH, 5));
        TelbeVexExample.tick(this.player);
        TelbeVexExample.tick(this.player);
        assertEquals(List.of("⚠ Last stack of Dirt!"), Game.messages(this.player));
        assertEquals(ChatFormatting.YELLOW, this.player.messages.get(0).getStyle());
        // With the unstackable pickaxe held, the warning moves to the off hand's five torches.
        this.inventory.selected = 1;
        TelbeVexExample.tick(this.player);
        // Sixty more torches bring the total to 65, above one stack; dropping back to 64 clears
        // the once-only mark, so a second torch warning follows.
        this.give(11, Items.TORCH, 60);
        TelbeVexExample.tick(this.player);
        this.give(11, Items.TORCH, 59);
        TelbeVexExample.tick(this.player);
        assertEquals(List.of("⚠ Last stack of Dirt!", "⚠ Last stack of Torch!", "⚠ Last stack of Torch!"), Game.messages(this.player));
    }

    @Test
    void blacklistedItemIsNotRefilledToppedUpOrWarnedOf() {
        // With dirt blacklisted, keep-slot leaves the hand at 10, the last dirt is not refilled
        // from slot 9, and no low-stock warning is sent.
        Game.sendSettings(true, true, true, true, "INVENTORY_FIRST", List.of("minecraft:dirt"));
        this.give(0, Items.DIRT, 10);
        this.give(9, Items.DIRT, 30);
        TelbeVexExample.tick(this.player);
        this.assertSlot(0, Items.DIRT, 10);
        this.give(0, Items.DIRT, 1);
        TelbeVexExample.useLastInHand(this.player);
        this.assertSlot(0, Items.AIR, 0);
        this.assertSlot(9, Items.DIRT, 30);
        assertEquals(List.of(), Game.messages(this.player));
    }

    @Test
    void searchPriorityChoosesInventoryOrHotbarFirst() {
        // Inventory-first search takes slot 20's seven before hotbar slot 3's five.
        this.give(0, Items.TORCH, 1);
        this.give(3, Items.TORCH, 5);
        this.give(20, Items.TORCH, 7);
        TelbeVexExample.useLastInHand(this.player);
        this.assertSlot(0, Items.TORCH, 7);
        // Hotbar-first takes slot 3's five and leaves slot 20's seven.
        Game.sendSettings(true, false, true, true, "HOTBAR_FIRST", List.of());
        this.give(0, Items.TORCH, 1);
        this.give(20, Items.TORCH, 7);
        TelbeVexExample.useLastInHand(this.player);
        this.assertSlot(0, Items.TORCH, 5);
        this.assertSlot(3, Items.AIR, 0);
        this.assertSlot(20, Items.TORCH, 7);
    }

    @Test
    void creativeAndSpectatorAreNeverRefilledNorAfterComingBack() {
        this.give(9, Items.ARROW, 10);
        // The arrow is used up while in creative or spectator; the tick back in survival still
        // does not refill it from slot 9.
        for (GameType mode : List.of(GameType.CREATIVE, GameType.SPECTATOR)) {
            this.give(0, Items.ARROW, 1);
            TelbeVexExample.tick(this.player);
            this.player.setGameMode(mode);
            this.player.getMainHandItem().shrink(1);
            TelbeVexExample.tick(this.player);
            this.player.setGameMode(GameType.SURVIVAL);
            TelbeVexExample.tick(this.player);
            this.assertSlot(0, Items.AIR, 0);
            this.assertSlot(9, Items.ARROW, 10);
        }
    }

    @Test
    void clientSettingsAreKeptPerPlayerDefaultedAndDroppedOnLogout() {
        Game.sendSettings(true, false, true, true, "INVENTORY_FIRST", List.of("minecraft:dirt"));
        // A player who never logged in has no received settings, so the defaults apply and its
        // dirt is refilled despite this player's blacklist.
        ServerPlayer stranger = new ServerPlayer(new Level());
        for (ServerPlayer who : List.of(this.player, stranger)) { Game.give(who, 0, Items.DIRT, 1); Game.give(who, 9, Items.DIRT, 8); TelbeVexExample.useLastInHand(who); }
        this.assertSlot(0, Items.AIR, 0);
        assertEquals(8, stranger.getMainHandItem().getCount());
        this.give(0, Items.DIRT, 1);
        TelbeVexExample.tick(this.player);
        // After logout the stored settings are gone and the pending use is not refilled; the next
        // use follows the defaults and takes slot 9's eight.
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(this.player));
        this.player.getMainHandItem().shrink(1);
        TelbeVexExample.tick(this.player);
        this.assertSlot(0, Items.AIR, 0);
        this.give(0, Items.DIRT, 1);
        TelbeVexExample.useLastInHand(this.player);
        this.assertSlot(0, Items.DIRT, 8);
    }

    @Test
    void receivedSettingsAreCleaned() {
        // Entries include a blank one, one 130 characters long and a padded dirt id, plus 600
        // more, over the 512 kept.
        List<String> blacklist = new ArrayList<>(List.of("   ", "minecraft:" + "x".repeat(120), " minecraft:dirt "));
        for (int i = 0; i < 600; i++) blacklist.add("minecraft:item_" + i);
        PacketDistributor.sendToServer(new TelbeVexNetwork.ClientSettingsPayload(true, true, true, true, true, false, true, true, true, 100, true, "SIDEWAYS", blacklist));
        TelbeVexMod.ClientSettings settings = TelbeVexNetwork.getClientSettingsFor(this.player.getUUID());
        assertEquals(512, settings.blacklist().size());
        // The padded dirt id is kept trimmed, while the blank and over-long entries are dropped.
        assertTrue(settings.blacklist().contains("minecraft:dirt"));
        assertTrue(settings.blacklist().stream().allMatch(e -> !e.isBlank() && e.length() <= 128));
        // An unknown priority name falls back to inventory-first, and a threshold of 100 stacks is
        // capped at 64.
        assertEquals(TelbeVexMod.SearchPriority.INVENTORY_FIRST, settings.searchPriority());
        assertEquals(64, settings.hudThresholdStacks());
    }

    @Test
    void noticesCanBeSwitchedOffWhileTheRefillStillHappens() {
        for (boolean notify : List.of(false, true)) {
            this.player.messages.clear();
            this.player.level().sounds.clear();
            // The refill notice and the sound are set opposite to each other, so each can be seen
            // switched off while the bread is still refilled.
            Game.sendSettings(true, false, notify, !notify, "INVENTORY_FIRST", List.of());
            this.give(0, Items.BREAD, 1);
            this.give(9, Items.BREAD, 9);
            TelbeVexExample.useLastInHand(this.player);
            this.assertSlot(0, Items.BREAD, 9);
            assertEquals(notify, Game.messages(this.player).contains("↺ Refilled: Bread"));
            assertEquals(!notify, !this.player.level().sounds.isEmpty());
        }
    }
}
