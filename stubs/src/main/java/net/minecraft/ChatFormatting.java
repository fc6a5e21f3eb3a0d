// Stand-in for Minecraft 1.21.1 (Mojang names): the chat formatting codes (the ones the mod uses; the
// stand-in's text is drawn in the colour it is drawn with, so the colour codes change nothing).
package net.minecraft;

public enum ChatFormatting {
    BOLD,
    ITALIC,
    DARK_GREEN,
    GOLD,
    GRAY,
    DARK_GRAY,
    GREEN,
    AQUA,
    RED,
    LIGHT_PURPLE,
    YELLOW
}
