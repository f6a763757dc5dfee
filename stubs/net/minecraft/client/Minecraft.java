// Stand-in for Minecraft's client: one instance holding the player, the open screen, the options and the window.
package net.minecraft.client;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.world.entity.player.Player;

public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();
    public final Options options = new Options();
    public final Font font = new Font();
    public Player player;
    public Screen screen;
    private final Window window = new Window();

    public static Minecraft getInstance() { return INSTANCE; }

    public Window getWindow() { return this.window; }

    /** Opens the screen at the window's scaled size; null closes the open one. */
    public void setScreen(Screen screen) {
        this.screen = screen;
        if (screen != null) screen.init(this, this.window.getGuiScaledWidth(), this.window.getGuiScaledHeight());
    }

    public static class Options {
        public boolean hideGui;
    }

    public static class Window {
        public int getGuiScaledWidth() { return 427; }

        public int getGuiScaledHeight() { return 240; }
    }
}
