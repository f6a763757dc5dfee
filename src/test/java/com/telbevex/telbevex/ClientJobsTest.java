/*
 * Drives the client half of the loaded mod through the harness: the R key opening the config
 * screen, the HUD counter over the hotbar, the screen's toggles, blacklist rows and item search,
 * and how Save, Cancel and Escape end an edit. The mod is loaded once for the class with no config
 * files. Each test gets a new logged-in survival player, because JUnit builds a new instance for
 * every test method. Changes that one test saves are not reset for the next, so several tests
 * first click Clear, read a label before flipping it, or end with Cancel.
 */
package com.telbevex.telbevex;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Items;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RenderGuiEvent;
import net.neoforged.neoforge.common.NeoForge;

class ClientJobsTest {
    /**
     * The one client instance shared by every test; login also makes the new player its player.
     */
    private final Minecraft minecraft = Minecraft.getInstance();
    private final ServerPlayer player = TelbeVexExample.login();

    @BeforeAll
    static void load() throws IOException { Game.load(Dist.CLIENT, null, null); }

    /**
     * Posts one post-render GUI event with a fresh GuiGraphics and returns the mod's draws in
     * order; unlike Game.render it does not draw the open screen.
     */
    private List<GuiGraphics.Drawn> renderHud() { GuiGraphics graphics = new GuiGraphics(); NeoForge.EVENT_BUS.post(new RenderGuiEvent.Post(graphics)); return graphics.drawn; }

    @Test
    void keyROpensTheConfigScreenOnceAPlayerIsInTheWorld() {
        assertEquals("key.categories.telbevex", KeyMapping.ALL.get("key.telbevex.open_config").getCategory());
        // Closing any screen and clearing the player gives the state before a world is joined.
        this.minecraft.setScreen(null);
        this.minecraft.player = null;
        KeyMapping.click(GLFW.GLFW_KEY_R);
        // With no player the tick opens nothing, yet the press is kept, since the next tick opens
        // the screen without a new click.
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
        assertNull(this.minecraft.screen);
        this.minecraft.player = this.player;
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
        assertEquals("Stack Refill Config", this.minecraft.screen.getTitle().getString());
        // Game.render draws the open screen itself, so its title must be among the drawn texts.
        assertTrue(Game.render().stream().anyMatch(d -> d.text().equals("Stack Refill Config")));
    }

    @Test
    void hudCounterDrawsLowTotalsOnTheHotbar() {
        // Totals per item: cobblestone 10 + 20 = 30, dirt 64 + 1 = 65, ender pearls 16, one
        // pickaxe; at a threshold of one stack only cobblestone and pearls are drawn, and the lone
        // pickaxe is not.
        Game.give(this.player, 0, Items.COBBLESTONE, 10);
        Game.give(this.player, 20, Items.COBBLESTONE, 20);
        Game.give(this.player, 1, Items.DIAMOND_PICKAXE, 1);
        Game.give(this.player, 2, Items.DIRT, 64);
        Game.give(this.player, 21, Items.DIRT, 1);
        Game.give(this.player, 3, Items.ENDER_PEARL, 16);
        // Hotbar slot 0 starts at 427 / 2 - 90 = 123 in integer division, and each slot is 20
        // wide, so slot 3 is at +60; the count's x is slot + 17 - 12 = slot + 5, on y = 240 - 20 =
        // 220.
        int slot0 = this.minecraft.getWindow().getGuiScaledWidth() / 2 - 90;
        int y = this.minecraft.getWindow().getGuiScaledHeight() - 20;
        GuiGraphics.Drawn cobblestone = new GuiGraphics.Drawn("30", slot0 + 17 - 12, y, 0xFFFF00);
        assertEquals(List.of(cobblestone, new GuiGraphics.Drawn("16", slot0 + 60 + 17 - 12, y, 0xFFFF00)), this.renderHud());
        // With the GUI hidden nothing is drawn, even with the same low totals.
        this.minecraft.options.hideGui = true;
        assertEquals(List.of(), this.renderHud());
        this.minecraft.options.hideGui = false;
        Game.openScreen();
        // One click moves the threshold from 1 to 2, so dirt's 65 now counts as low and is drawn
        // for slot 2, between the cobblestone and the pearls; only the first two draws are
        // compared.
        Game.click("HUD Threshold");
        Game.click("Save");
        assertEquals(List.of(cobblestone, new GuiGraphics.Drawn("65", slot0 + 40 + 17 - 12, y, 0xFFFF00)), this.renderHud().subList(0, 2));
        Game.openScreen();
        Game.click("HUD Counter");
        // Four clicks take the threshold from 2 through 5 and wrap it to 1; with the counter off
        // the render is empty whatever the threshold.
        for (int i = 0; i < 4; i++) Game.click("HUD Threshold");
        Game.click("Save");
        assertEquals(List.of(), this.renderHud());
    }

    @Test
    void togglesFlipTheirValueAndLabel() {
        Game.openScreen();
        for (String label : List.of("Main Hand Refill", "Off Hand Refill", "Armor Refill", "Tool Refill", "Keep Slot", "Low Stock Warning", "Refill Notification", "Refill Sound", "Enabled", "HUD Counter")) {
            // The label is read before the click so the check holds whether earlier tests left the
            // toggle on or off.
            String before = Game.label(label);
            Game.click(label);
            assertEquals(label + (before.endsWith(": ON") ? ": OFF" : ": ON"), Game.label(label));
        }
        // Search alternates between two labels; from Inventory First one click gives Hotbar First
        // and the next comes back.
        Game.click("Search");
        assertEquals("Search: Hotbar First", Game.label("Search"));
        Game.click("Search");
        assertEquals("Search: Inventory First", Game.label("Search"));
        // From 1 the threshold steps up one per click to 5, then wraps to 1.
        for (int expected : new int[] {2, 3, 4, 5, 1}) { Game.click("HUD Threshold"); assertEquals("HUD Threshold: " + expected, Game.label("HUD Threshold")); }
        // Cancel drops every flip made here.
        Game.click("Cancel");
    }

    @Test
    void blacklistRowsAreSortedRemovableScrollableAndHiddenPastTheEnd() {
        Game.openScreen();
        Game.click("Clear");
        // The index picks among the buttons visible now: Add on search rows, Remove, and the "v"
        // and "^" buttons, where index 0 scrolls the blacklist and index 1 the search list.
        for (int row = 0; row < 5; row++) Game.click("Add", row);
        Game.click("v", 1);
        Game.click("v", 1);
        Game.click("Add", 3);
        Game.click("Add", 4);
        // Only five blacklist rows are drawn, and they come out sorted by name whatever order the
        // items were added in.
        assertEquals(List.of("Arrow", "Bread", "Cobblestone", "Diamond Pickaxe", "Dirt"), Game.rows(true));
        Game.click("Remove", 1);
        Game.click("v", 0);
        // With Bread removed six entries remain, so the window can start no lower than the second;
        // the two scrolls stop there, showing Cobblestone through Iron Chestplate.
        Game.click("v", 0);
        assertEquals(List.of("Cobblestone", "Diamond Pickaxe", "Dirt", "Ender Pearl", "Iron Chestplate"), Game.rows(true));
        Game.click("^", 0);
        // Back at the top, removing the first row four times drops Arrow, Cobblestone, Diamond
        // Pickaxe and Dirt in turn.
        for (int i = 0; i < 4; i++) Game.click("Remove", 0);
        assertEquals(List.of("Ender Pearl", "Iron Chestplate"), Game.rows(true));
        // A fifth Remove button still exists, but with two entries it sits past the end and
        // clicking it changes nothing.
        Game.click("Remove", 4);
        assertEquals(List.of("Ender Pearl", "Iron Chestplate"), Game.rows(true));
        Game.click("Cancel");
    }

    @Test
    void itemSearchFiltersRanksAddsAndScrolls() {
        Game.openScreen();
        Game.click("Clear");
        EditBox search = (EditBox) this.minecraft.screen.children().stream().filter(w -> w instanceof EditBox).findFirst().orElseThrow();
        // Names that start with the query come first, then names that only contain it, such as
        // Cobblestone and Iron Chestplate.
        search.setValue("st");
        assertEquals(List.of("Stick", "Stone", "Cobblestone", "Iron Chestplate"), Game.rows(false));
        // The third search row is Cobblestone, and adding it puts it on the blacklist.
        Game.click("Add", 2);
        assertEquals(List.of("Cobblestone"), Game.rows(true));
        search.setValue("");
        // With the query cleared the search list is the full item list from Arrow; one scroll
        // starts it at Bread and "^" brings Arrow back.
        Game.click("v", 1);
        assertEquals("Bread", Game.rows(false).get(0));
        Game.click("^", 1);
        assertEquals("Arrow", Game.rows(false).get(0));
        Game.click("Cancel");
    }

    @Test
    void clearEmptiesTheListAndAddHeldAddsTheHandsItem() {
        Game.give(this.player, 0, Items.TORCH, 3);
        Game.openScreen();
        Game.click("Clear");
        // The torch in selected slot 0 is added by its display name.
        Game.click("Add Held");
        assertEquals(List.of("Torch"), Game.rows(true));
        this.player.getInventory().selected = 1;
        Game.click("Clear");
        // The newly selected slot 1 is empty, so Add Held adds nothing to the cleared list.
        Game.click("Add Held");
        assertEquals(List.of(), Game.rows(true));
        Game.click("Cancel");
    }

    @Test
    void saveWritesTheFileSendsToTheServerAndCloses() throws IOException {
        Game.give(this.player, 0, Items.DIRT, 1);
        Game.give(this.player, 9, Items.DIRT, 8);
        Game.openScreen();
        Game.click("Clear");
        Game.click("Add Held");
        // The sound label is read first so the value expected in the file is the opposite of what
        // it showed.
        String sound = Game.label("Refill Sound");
        Game.click("Refill Sound");
        Game.click("Save");
        assertNull(this.minecraft.screen);
        String file = Files.readString(Game.CLIENT_FILE);
        // Save closes the screen and writes the blacklist as a TOML array of item ids.
        assertTrue(file.contains("blacklist = [\"minecraft:dirt\"]"), file);
        assertTrue(file.contains("playSoundOnRefill = " + sound.endsWith("OFF")), file);
        // The last dirt in the hand is not refilled from slot 9's eight, so the saved blacklist
        // reached the server.
        TelbeVexExample.useLastInHand(this.player);
        assertTrue(this.player.getMainHandItem().isEmpty());
    }

    @Test
    void cancelAndEscapeCloseWithoutSaving() throws IOException {
        // The file's exact bytes are kept to prove neither Cancel nor Escape writes it.
        byte[] before = Files.readAllBytes(Game.CLIENT_FILE);
        Game.give(this.player, 0, Items.ARROW, 1);
        Game.give(this.player, 9, Items.ARROW, 8);
        Game.openScreen();
        Game.click("Enabled");
        Game.click("Cancel");
        assertNull(this.minecraft.screen);
        // Escape on a newly opened screen closes it like Cancel.
        Game.openScreen().keyPressed(GLFW.GLFW_KEY_ESCAPE, 0, 0);
        assertNull(this.minecraft.screen);
        assertArrayEquals(before, Files.readAllBytes(Game.CLIENT_FILE));
        TelbeVexExample.useLastInHand(this.player);
        // The hand is refilled from slot 9's eight arrows, so the Enabled flip was discarded and
        // not sent.
        assertEquals(8, this.player.getMainHandItem().getCount());
    }
}
