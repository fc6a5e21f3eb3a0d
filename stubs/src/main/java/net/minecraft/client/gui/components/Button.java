// Stand-in for Minecraft 1.21.1 (Mojang names): a push button, made with Button.builder(...).bounds(...).build().
// It draws a plain box (lighter when hovered, dark when not active) with its message centred.
package net.minecraft.client.gui.components;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public class Button extends AbstractWidget {
    protected final OnPress onPress;

    protected Button(int x, int y, int width, int height, Component message, OnPress onPress) {
        super(x, y, width, height, message);
        this.onPress = onPress;
    }

    public static Builder builder(Component message, OnPress onPress) {
        return new Builder(message, onPress);
    }

    public void onPress() {
        onPress.onPress(this);
    }

    @Override
    public void onClick(double mouseX, double mouseY) {
        onPress();
    }

    @Override
    protected void renderWidget(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        int x = getX();
        int y = getY();
        guiGraphics.fill(x, y, x + width, y + height, active && isHovered ? 0xFFFFFFFF : 0xFF000000);
        guiGraphics.fill(x + 1, y + 1, x + width - 1, y + height - 1, !active ? 0xFF2C2C2C : isHovered ? 0xFF7E88BF : 0xFF6F6F6F);
        var font = Minecraft.getInstance().font;
        // A message wider than the button is drawn whole here, running past the button's edges,
        // while the game clips it to the button and scrolls it.
        guiGraphics.drawString(font, getMessage(), x + (width - font.width(getMessage())) / 2, y + (height - 8) / 2, active ? 0xFFFFFF : 0xA0A0A0, true);
    }

    @FunctionalInterface
    public interface OnPress {
        void onPress(Button button);
    }

    public static class Builder {
        private final Component message;
        private final OnPress onPress;
        private int x;
        private int y;
        private int width = 150;
        private int height = 20;

        private Builder(Component message, OnPress onPress) {
            this.message = message;
            this.onPress = onPress;
        }

        public Builder bounds(int x, int y, int width, int height) {
            this.x = x;
            this.y = y;
            this.width = width;
            this.height = height;
            return this;
        }

        public Button build() {
            return new Button(x, y, width, height, message, onPress);
        }
    }
}
