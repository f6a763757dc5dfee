// Stand-in for Minecraft's AbstractWidget: a box with a message that takes clicks while visible and active.
package net.minecraft.client.gui.components;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

/**
 * Takes clicks inside its box while visible and active; any mouse button counts here, unlike
 * Minecraft, which accepts only the left button.
 */
public abstract class AbstractWidget {
    public boolean visible = true;
    public boolean active = true;
    protected final int x;
    protected final int y;
    protected final int width;
    protected final int height;
    private Component message;

    protected AbstractWidget(int x, int y, int width, int height, Component message) { this.x = x; this.y = y; this.width = width; this.height = height; this.message = message; }

    public Component getMessage() { return this.message; }

    public void setMessage(Component message) { this.message = message; }

    public int getX() { return this.x; }

    public int getY() { return this.y; }

    public void render(GuiGraphics graphics) { if (this.visible) graphics.drawCenteredString(Minecraft.getInstance().font, this.message, this.x + this.width / 2, this.y + (this.height - 8) / 2, this.active ? 0xFFFFFF : 0xA0A0A0); }

    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        if (!this.visible || !this.active || mouseX < this.x || mouseY < this.y || mouseX >= this.x + this.width || mouseY >= this.y + this.height) return false;
        this.onClick();
        return true;
    }

    protected void onClick() {
    }
}
