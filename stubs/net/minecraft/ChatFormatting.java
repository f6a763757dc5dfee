// Stand-in for Minecraft's ChatFormatting: the one colour the mod uses.
package net.minecraft;

public enum ChatFormatting { YELLOW }
