// Stand-in for Fabric Loader (written for this project from the mod's calls): the loader's public face.
package net.fabricmc.loader.api;

import java.nio.file.Path;

import net.fabricmc.api.EnvType;

public interface FabricLoader {
    static FabricLoader getInstance() {
        return host.FabricLoaderHost.instance();
    }

    Path getGameDir();

    Path getConfigDir();

    boolean isModLoaded(String id);

    EnvType getEnvironmentType();
}
