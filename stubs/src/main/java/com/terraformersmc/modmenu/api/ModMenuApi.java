// Stand-in for Mod Menu (written for this project from the mod's calls): a mod's "modmenu" entrypoint.
package com.terraformersmc.modmenu.api;

public interface ModMenuApi {
    /** The factory of the mod's config screen, which Mod Menu's "Configure" button opens. */
    default ConfigScreenFactory<?> getModConfigScreenFactory() {
        return parent -> null;
    }
}
