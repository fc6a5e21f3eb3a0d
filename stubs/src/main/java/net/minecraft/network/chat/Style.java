// Stand-in for Minecraft 1.21.1 (Mojang names): text style (italic and bold are used here).
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;

public record Style(Boolean italic, Boolean bold) {
    public static final Style EMPTY = new Style(null, null);

    public Style withItalic(Boolean italic) {
        return new Style(italic, bold);
    }

    public boolean isItalic() {
        return Boolean.TRUE.equals(italic);
    }

    public Style withBold(Boolean bold) {
        return new Style(italic, bold);
    }

    public boolean isBold() {
        return Boolean.TRUE.equals(bold);
    }

    public Style applyFormat(ChatFormatting format) {
        return switch (format) {
            case BOLD -> withBold(true);
            case ITALIC -> withItalic(true);
            // Every other format, colours included, leaves the style unchanged here. The game's
            // Style applies them all.
            default -> this;
        };
    }
}
