// Stand-in for Minecraft 1.21.1 (Mojang names): the mouse. Its pointer is kept in GUI pixels (the game's
// is in window pixels, scaled for screens); its clicks and wheel go to the open screen, as the game's do.
package net.minecraft.client;

public class MouseHandler {
    private final Minecraft minecraft;
    private double xpos;
    private double ypos;

    public MouseHandler(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    public double xpos() {
        return xpos;
    }

    public double ypos() {
        return ypos;
    }

    /** Moves the pointer to a GUI position. */
    public void move(double x, double y) {
        xpos = x;
        ypos = y;
    }

    /** Moves the pointer and presses a button there (0 left, 1 right). */
    public void click(double x, double y, int button) {
        move(x, y);
        if (minecraft.screen != null) {
            minecraft.screen.mouseClicked(xpos, ypos, button);
        }
    }

    /** Turns the wheel at a GUI position: positive away from the player (up), negative towards (down). */
    public void scroll(double x, double y, double amount) {
        move(x, y);
        if (minecraft.screen != null) {
            minecraft.screen.mouseScrolled(xpos, ypos, 0.0, amount);
        }
    }
}
