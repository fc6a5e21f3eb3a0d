// Stand-in for Minecraft 1.21.1 (Mojang names): text style (only italics is used here).
package net.minecraft.network.chat;

public record Style(Boolean italic) {
    public static final Style EMPTY = new Style(null);

    public Style withItalic(Boolean italic) {
        return new Style(italic);
    }

    public boolean isItalic() {
        return Boolean.TRUE.equals(italic);
    }
}
