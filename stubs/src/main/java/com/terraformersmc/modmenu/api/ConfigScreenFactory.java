// Stand-in for Mod Menu (written for this project from the mod's calls): makes a mod's config screen.
package com.terraformersmc.modmenu.api;

import net.minecraft.client.gui.screens.Screen;

@FunctionalInterface
public interface ConfigScreenFactory<S extends Screen> {
    /** The config screen, which returns to parent (Mod Menu's list) when it closes. */
    S create(Screen parent);
}
