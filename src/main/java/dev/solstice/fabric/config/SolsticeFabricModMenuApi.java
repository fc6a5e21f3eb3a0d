/*
 * Gives Mod Menu a config screen factory that hands screen creation to
 * SolsticeConfigScreens.createBest.
 */
package dev.solstice.fabric.config;

import com.terraformersmc.modmenu.api.ConfigScreenFactory;
import com.terraformersmc.modmenu.api.ModMenuApi;

import dev.solstice.client.config.SolsticeConfigScreens;

public final class SolsticeFabricModMenuApi implements ModMenuApi {
    @Override
    public ConfigScreenFactory<?> getModConfigScreenFactory() {
        // The method reference is the factory, so createBest receives the parent screen that Mod
        // Menu supplies.
        return SolsticeConfigScreens::createBest;
    }
}
