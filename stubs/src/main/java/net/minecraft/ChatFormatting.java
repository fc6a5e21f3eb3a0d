// Stand-in for Minecraft 1.21.1 (Mojang names): the chat formatting codes (the ones the mod uses).
package net.minecraft;

public enum ChatFormatting {
    BOLD,
    ITALIC
}
