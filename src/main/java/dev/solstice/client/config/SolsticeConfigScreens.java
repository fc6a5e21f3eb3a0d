/*
 * Factory that returns the compact Solstice config screen over any given parent.
 */
package dev.solstice.client.config;

import net.minecraft.client.gui.screens.Screen;

public final class SolsticeConfigScreens {
    private SolsticeConfigScreens() {
    }

    public static Screen createBest(Screen parent) {
        return new SolsticeCompactConfigScreen(parent);
    }
}
