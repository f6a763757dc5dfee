// Stand-in for Minecraft's EditBox: a text field that shows its hint while empty.
package net.minecraft.client.gui.components;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public class EditBox extends AbstractWidget {
    private String value = "";
    private Component hint;

    public EditBox(Font font, int x, int y, int width, int height, Component message) { super(x, y, width, height, message); }

    public void setHint(Component hint) { this.hint = hint; }

    public String getValue() { return this.value; }

    /** (game) What the player typed. */
    public void setValue(String value) { this.value = value; }

    @Override public void render(GuiGraphics graphics) { if (this.visible) graphics.drawString(Minecraft.getInstance().font, this.value.isEmpty() && this.hint != null ? this.hint.getString() : this.value, this.x + 4, this.y + 5, 0xE0E0E0); }
}
