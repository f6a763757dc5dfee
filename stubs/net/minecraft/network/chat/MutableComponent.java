// Stand-in for Minecraft's MutableComponent: literal text that keeps the style it is given.
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;

public class MutableComponent implements Component {
    private final String text;
    private ChatFormatting style;

    MutableComponent(String text) { this.text = text; }

    public MutableComponent withStyle(ChatFormatting style) { this.style = style; return this; }

    @Override public String getString() { return this.text; }

    @Override public ChatFormatting getStyle() { return this.style; }
}
