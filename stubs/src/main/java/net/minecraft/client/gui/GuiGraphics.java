// Stand-in for Minecraft 1.21.1 (Mojang names): draws the GUI of one frame, in GUI pixels: its fills and
// text are alpha-blended into the frame's image as the game's GUI shader blends them, moved by its pose's
// translation. It also keeps the text and the items it drew, in order, so what a frame shows can be read
// back. An item is drawn as a square of a colour of its own (item models are not drawn); a tooltip as a dark box
// with its lines.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.platform.NativeImage;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.world.item.ItemStack;

public class GuiGraphics {
    private final NativeImage target;
    private final List<String> drawnText = new ArrayList<>();
    private final List<ItemStack> drawnItems = new ArrayList<>();
    private final PoseStack pose = new PoseStack();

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

    public PoseStack pose() {
        return pose;
    }

    public int drawCenteredString(Font font, String text, int x, int y, int color) {
        return drawString(font, Component.literal(text), x - font.width(Component.literal(text)) / 2, y, color, true);
    }

    public void renderFakeItem(ItemStack stack, int x, int y) {
        if (!stack.isEmpty()) {
            drawnItems.add(stack);
            fill(x, y, x + 16, y + 16, 0xFF000000 | String.valueOf(BuiltInRegistries.ITEM.getKey(stack.getItem())).hashCode() & 0xFFFFFF);
        }
    }

    /** The stack's count, when it is not one, at the item's lower right. */
    public void renderItemDecorations(Font font, ItemStack stack, int x, int y) {
        if (stack.getCount() != 1) {
            Component count = Component.literal(String.valueOf(stack.getCount()));
            drawString(font, count, x + 17 - font.width(count), y + 9, 0xFFFFFF, true);
        }
    }

    public void renderTooltip(Font font, Component text, int mouseX, int mouseY) {
        renderTooltip(font, List.of(text), mouseX, mouseY);
    }

    public void renderTooltip(Font font, ItemStack stack, int mouseX, int mouseY) {
        renderTooltip(font, Screen.getTooltipFromItem(Minecraft.getInstance(), stack), mouseX, mouseY);
    }

    /** A tooltip beside the pointer, kept on the screen: the first line is the title, the rest under a gap. */
    private void renderTooltip(Font font, List<Component> lines, int mouseX, int mouseY) {
        int width = lines.stream().mapToInt(font::width).max().orElse(0);
        int height = 8 + (lines.size() - 1) * 10 + (lines.size() > 1 ? 2 : 0);
        int x = mouseX + 12 + width + 4 > target.getWidth() ? Math.max(4, mouseX - 16 - width) : mouseX + 12;
        int y = Math.max(4, Math.min(mouseY - 12, target.getHeight() - height - 4));
        fill(x - 3, y - 3, x + width + 3, y + height + 3, 0xF0100010);
        for (int i = 0; i < lines.size(); i++) {
            drawString(font, lines.get(i), x, y, 0xFFFFFF, true);
            y += i == 0 ? 12 : 10;
        }
    }

    private void blend(int x, int y, int argb) {
        x += (int) pose.translation()[0];
        y += (int) pose.translation()[1];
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

    /** The items drawn into the frame, in order. */
    public List<ItemStack> drawnItems() {
        return drawnItems;
    }

    /** The text drawn into the frame, in order. */
    public List<String> drawnText() {
        return drawnText;
    }
}
