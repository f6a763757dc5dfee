// Stand-in for Minecraft's Screen: a titled set of widgets that takes clicks and Escape.
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.List;

import org.lwjgl.glfw.GLFW;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.network.chat.Component;

/**
 * Clears and rebuilds its widgets on each init, then renders the background before every widget.
 */
public abstract class Screen {
    public int width;
    public int height;
    protected final Component title;
    protected Font font;
    protected Minecraft minecraft;
    private final List<AbstractWidget> children = new ArrayList<>();

    protected Screen(Component title) { this.title = title; }

    /** (game) Lays the screen out anew at the given size. */
    public final void init(Minecraft minecraft, int width, int height) { this.minecraft = minecraft; this.font = minecraft.font; this.width = width; this.height = height; this.children.clear(); this.init(); }

    protected void init() {
    }

    protected <T extends AbstractWidget> T addRenderableWidget(T widget) { this.children.add(widget); return widget; }

    public Component getTitle() { return this.title; }

    /** (game) */
    public List<AbstractWidget> children() { return this.children; }

    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) { this.renderBackground(graphics, mouseX, mouseY, partialTick); for (AbstractWidget widget : this.children) widget.render(graphics); }

    public void renderBackground(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) { graphics.blurBackground(); }

    public void onClose() { this.minecraft.setScreen(null); }

    /** (game) Presses the first visible, active widget under the point. */
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        for (AbstractWidget widget : this.children) if (widget.mouseClicked(mouseX, mouseY, button)) return true;
        return false;
    }

    /** (game) Escape closes the screen. */
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        // Escape always closes and other keys are ignored, unlike Minecraft, which checks
        // shouldCloseOnEsc and moves focus with Tab.
        if (keyCode != GLFW.GLFW_KEY_ESCAPE) return false;
        this.onClose();
        return true;
    }
}
