// Stand-in for Minecraft 1.21.1 (Mojang names): key codes (GLFW's) and whether a key is held down, as GLFW
// reports it in the game; here the client's keyboard handler holds and releases the keys.
package com.mojang.blaze3d.platform;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class InputConstants {
    public static final int KEY_ESCAPE = 256;
    public static final int KEY_LSHIFT = 340;
    public static final int KEY_RSHIFT = 344;
    private static final Set<Integer> HELD = ConcurrentHashMap.newKeySet();

    private InputConstants() {
    }

    public static boolean isKeyDown(long window, int key) {
        return HELD.contains(key);
    }

    /** Holds a key down or lets it go (the keyboard's state, read back by isKeyDown). */
    public static void setKeyDown(int key, boolean down) {
        if (down) {
            HELD.add(key);
        } else {
            HELD.remove(key);
        }
    }
}
