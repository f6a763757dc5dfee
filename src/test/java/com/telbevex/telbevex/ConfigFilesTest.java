/*
 * Loads the mod once with both config files written before the load. The client file turns
 * keep-slot on, sets a threshold of 100 stacks and hotbar-first search, and blacklists dirt and an
 * unknown id; the server file turns off offhand, keep-slot and blacklist. One test checks the
 * policy the client receives and how it limits refills; the other checks that the client values
 * show on the config screen and reach the server at login.
 */
package com.telbevex.telbevex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.neoforged.api.distmarker.Dist;

/** Both config files are written before the load. */
class ConfigFilesTest {
    private final ServerPlayer player = TelbeVexExample.login();

    @BeforeAll
    static void load() throws IOException {
        Game.load(Dist.CLIENT, """
                keepSlotMode = true
                hudThresholdStacks = 100
                searchPriority = "HOTBAR_FIRST"
                blacklist = ["minecraft:dirt", "mod:unknown"]
                """, """
                allowOffhand = false
                allowKeepSlot = false
                allowBlacklist = false
                """);
    }

    @Test
    void serverPolicyFromItsFileReachesTheClientAndSwitchesFeaturesOff() {
        assertEquals(new TelbeVexMod.ServerPolicy(false, false, false, false), TelbeVexNetwork.getServerPolicyForClient());
        // The torch in the off hand is not refilled from slot 9's ten torches, because the server
        // file disallows the off hand.
        this.player.getInventory().offhand.set(0, new ItemStack(Items.TORCH, 1));
        // Dirt is on the client blacklist, yet the hand takes slot 10's ten, because the server
        // file disallows the blacklist.
        Game.give(this.player, 0, Items.DIRT, 1);
        Game.give(this.player, 9, Items.TORCH, 10);
        Game.give(this.player, 10, Items.DIRT, 10);
        TelbeVexExample.tick(this.player);
        this.player.getOffhandItem().shrink(1);
        this.player.getMainHandItem().shrink(1);
        TelbeVexExample.tick(this.player);
        assertTrue(this.player.getOffhandItem().isEmpty());
        assertEquals(10, this.player.getMainHandItem().getCount());
        TelbeVexExample.tick(this.player);
        assertEquals(10, this.player.getMainHandItem().getCount());
    }

    @Test
    void clientFileValuesAreShownOnTheScreenAndSentOnLogin() {
        Game.openScreen();
        // A threshold of 100 from the file is shown as 1.
        assertEquals(List.of("Keep Slot: ON", "HUD Threshold: 1", "Search: Hotbar First"), List.of(Game.label("Keep Slot"), Game.label("HUD Threshold"), Game.label("Search")));
        // A known id is shown by its item name, and an id with no matching item by the id itself.
        assertEquals(List.of("Dirt", "mod:unknown"), Game.rows(true));
        Game.click("Cancel");
        Game.give(this.player, 0, Items.STICK, 1);
        // Hotbar-first search takes slot 3's five before slot 20's seven, and the hand stays at 5
        // because the server disallows keep-slot topping up.
        Game.give(this.player, 3, Items.STICK, 5);
        Game.give(this.player, 20, Items.STICK, 7);
        TelbeVexExample.useLastInHand(this.player);
        assertEquals(5, this.player.getMainHandItem().getCount());
    }
}
