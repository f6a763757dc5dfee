package com.telbevex.telbevex;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.lwjgl.glfw.GLFW;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.network.PacketDistributor;

/** The game's part in the tests: config files before the load, settings packets, key presses, clicks and what is drawn. */
final class Game {
    static final Path CLIENT_FILE = Path.of("config", "telbevex-client.toml");

    private Game() {
    }

    /** Writes the two config files (null: none) and loads the mod as the example does. */
    static void load(Dist dist, String clientToml, String serverToml) throws IOException {
        Files.createDirectories(CLIENT_FILE.getParent());
        write(CLIENT_FILE, clientToml);
        write(Path.of("config", "telbevex-server.toml"), serverToml);
        TelbeVexExample.load(dist);
    }

    private static void write(Path file, String toml) throws IOException { if (toml == null) Files.deleteIfExists(file); else Files.writeString(file, toml); }

    /** What the client in the world sends to the server, as its config screen would. */
    static void sendSettings(boolean toolRefill, boolean keepSlot, boolean notify, boolean sound, String priority, List<String> blacklist) {
        PacketDistributor.sendToServer(new TelbeVexNetwork.ClientSettingsPayload(true, true, true, true, toolRefill, keepSlot, true, notify, true, 1, sound, priority, blacklist));
    }

    static void give(Player player, int slot, Item item, int count) { player.getInventory().setItem(slot, new ItemStack(item, count)); }

    static List<String> messages(Player player) { return player.messages.stream().map(m -> m.getString()).toList(); }

    static Screen openScreen() {
        KeyMapping.click(GLFW.GLFW_KEY_R);
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
        return Minecraft.getInstance().screen;
    }

    /** The index-th button whose label is the text or starts with the text and a colon. */
    static Button button(String label, int index) {
        return Minecraft.getInstance().screen.children().stream().filter(w -> w instanceof Button).map(w -> (Button) w)
                .filter(b -> b.getMessage().getString().equals(label) || b.getMessage().getString().startsWith(label + ":")).toList().get(index);
    }

    static String label(String label) { return button(label, 0).getMessage().getString(); }

    /** A frame is drawn, as the game draws one before each click, then the button is clicked at its position. */
    static void click(String label, int index) { render(); Button b = button(label, index); Minecraft.getInstance().screen.mouseClicked(b.getX() + 1, b.getY() + 1, 0); }

    static void click(String label) { click(label, 0); }

    static List<GuiGraphics.Drawn> render() { GuiGraphics graphics = new GuiGraphics(); Minecraft.getInstance().screen.render(graphics, 0, 0, 0); return graphics.drawn; }

    /** The names drawn on the screen's blacklist rows (first) or search rows, as it renders now. */
    static List<String> rows(boolean blacklist) {
        List<GuiGraphics.Drawn> drawn = render();
        int split = drawn.indexOf(drawn.stream().filter(d -> d.text().equals("Search Items:")).findFirst().orElseThrow());
        return (blacklist ? drawn.subList(0, split) : drawn.subList(split, drawn.size())).stream().filter(d -> d.color() == 0xDDDDDD).map(GuiGraphics.Drawn::text).toList();
    }
}
