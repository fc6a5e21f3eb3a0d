// Stand-in for Minecraft 1.21.1 (Mojang names): draws the GUI of one frame, in GUI pixels: its fills and
// text are alpha-blended into the frame's image as the game's GUI shader blends them. It also keeps the
// text it drew, in order, so what a frame says can be read back.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.platform.NativeImage;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;

public class GuiGraphics {
    private final NativeImage target;
    private final List<String> drawnText = new ArrayList<>();

    public GuiGraphics(NativeImage target) {
        this.target = target;
    }

    public void fill(int minX, int minY, int maxX, int maxY, int color) {
        fillGradient(Math.min(minX, maxX), Math.min(minY, maxY), Math.max(minX, maxX), Math.max(minY, maxY), color, color);
    }

    /** A vertical gradient from colorFrom at the top to colorTo at the bottom. */
    public void fillGradient(int x1, int y1, int x2, int y2, int colorFrom, int colorTo) {
        for (int y = y1; y < y2; y++) {
            float t = y2 - y1 <= 1 ? 0.0F : (y - y1) / (float) (y2 - y1 - 1);
            int color = 0;
            for (int shift = 0; shift < 32; shift += 8) {
                int from = colorFrom >>> shift & 0xFF;
                int to = colorTo >>> shift & 0xFF;
                color |= Math.round(from + (to - from) * t) << shift;
            }
            for (int x = x1; x < x2; x++) {
                blend(x, y, color);
            }
        }
    }

    public void hLine(int minX, int maxX, int y, int color) {
        if (maxX < minX) {
            int swap = minX;
            minX = maxX;
            maxX = swap;
        }
        fill(minX, y, maxX + 1, y + 1, color);
    }

    public void vLine(int x, int minY, int maxY, int color) {
        if (maxY < minY) {
            int swap = minY;
            minY = maxY;
            maxY = swap;
        }
        fill(x, minY + 1, x + 1, maxY, color);
    }

    /** Draws text as the game's font does (opaque when the colour's alpha is under 4); returns the end x. */
    public int drawString(Font font, Component text, int x, int y, int color, boolean dropShadow) {
        String string = text.getString();
        drawnText.add(string);
        color = (color & 0xFC000000) == 0 ? color | 0xFF000000 : color;
        if (dropShadow) {
            drawGlyphs(font, string, text.getStyle(), x + 1, y + 1, (color & 0xFCFCFC) >> 2 | color & 0xFF000000);
        }
        return drawGlyphs(font, string, text.getStyle(), x, y, color) + (dropShadow ? 1 : 0);
    }

    private int drawGlyphs(Font font, String text, Style style, int x, int y, int color) {
        int advance = style.isBold() ? 7 : 6;
        for (char c : text.toCharArray()) {
            for (int row = 0; row < 9; row++) {
                int skew = style.isItalic() && row < 4 ? 1 : 0;
                for (int column = 0; column < 6; column++) {
                    if (font.glyphPixel(c, column, row)) {
                        blend(x + column + skew, y + row, color);
                        if (style.isBold()) {
                            blend(x + column + skew + 1, y + row, color);
                        }
                    }
                }
            }
            x += advance;
        }
        return x;
    }

    private void blend(int x, int y, int argb) {
        if (x < 0 || y < 0 || x >= target.getWidth() || y >= target.getHeight()) {
            return;
        }
        int alpha = argb >>> 24;
        int dst = target.getPixelRGBA(x, y);
        int abgr = 0xFF000000;
        for (int shift = 0; shift < 24; shift += 8) {
            int src = argb >>> (16 - shift) & 0xFF;
            int old = dst >>> shift & 0xFF;
            abgr |= (src * alpha + old * (255 - alpha)) / 255 << shift;
        }
        target.setPixelRGBA(x, y, abgr);
    }

    /** The frame's image. */
    public NativeImage image() {
        return target;
    }

    /** The text drawn into the frame, in order. */
    public List<String> drawnText() {
        return drawnText;
    }
}
