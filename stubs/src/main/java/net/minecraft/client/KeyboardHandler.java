// Stand-in for Minecraft 1.21.1 (Mojang names): the keyboard. A key pressed is held (as InputConstants.isKeyDown
// reports it) until released, and goes to the open screen, as the game's keyboard handler passes it on.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

public class KeyboardHandler {
    private final Minecraft minecraft;

    public KeyboardHandler(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    public void press(int key) {
        InputConstants.setKeyDown(key, true);
        if (minecraft.screen != null) {
            minecraft.screen.keyPressed(key, 0, 0);
        }
    }

    public void release(int key) {
        InputConstants.setKeyDown(key, false);
    }
}
