// Stand-in for Minecraft 1.21.1 (Mojang names): the game window: its size in pixels and the GUI scale,
// chosen as the game's automatic setting does (the largest that leaves at least 320x240 GUI pixels).
package com.mojang.blaze3d.platform;

public final class Window {
    private final int width;
    private final int height;
    private final int guiScale;

    public Window(int width, int height) {
        this.width = width;
        this.height = height;
        int scale = 1;
        while (width / (scale + 1) >= 320 && height / (scale + 1) >= 240) {
            scale++;
        }
        this.guiScale = scale;
    }

    /** The window's handle (GLFW's in the game), which key-state queries name. */
    public long getWindow() {
        return 1L;
    }

    public double getGuiScale() {
        return guiScale;
    }

    public int getGuiScaledWidth() {
        return width / guiScale;
    }

    public int getGuiScaledHeight() {
        return height / guiScale;
    }
}
