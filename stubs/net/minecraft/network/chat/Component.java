// Stand-in for Minecraft's chat component: plain text with an optional colour.
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;

public interface Component {
    String getString();

    ChatFormatting getStyle();

    static MutableComponent literal(String text) { return new MutableComponent(text); }
}
