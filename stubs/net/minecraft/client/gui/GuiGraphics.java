// Stand-in for Minecraft's GuiGraphics: keeps each draw (text or item id, position, colour) instead of rendering it.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

public class GuiGraphics {
    /** (game) Everything drawn, in order. */
    public final List<Drawn> drawn = new ArrayList<>();
    private boolean blurred;

    /** The menu background's blur, which the game allows once per frame, that is once per GuiGraphics. */
    public void blurBackground() { if (this.blurred) throw new IllegalStateException("Can only blur once per frame"); this.blurred = true; }

    public void drawString(Font font, String text, int x, int y, int color, boolean dropShadow) { this.drawn.add(new Drawn(text, x, y, color)); }

    public void drawString(Font font, String text, int x, int y, int color) { this.drawString(font, text, x, y, color, true); }

    public void drawCenteredString(Font font, Component text, int x, int y, int color) { this.drawString(font, text.getString(), x - font.width(text.getString()) / 2, y, color); }

    public void renderItem(ItemStack stack, int x, int y) { this.drawn.add(new Drawn(BuiltInRegistries.ITEM.getKey(stack.getItem()).toString(), x, y, 0)); }

    public record Drawn(String text, int x, int y, int color) {
    }
}
