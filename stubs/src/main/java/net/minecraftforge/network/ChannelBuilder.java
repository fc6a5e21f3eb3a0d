// Stand-in for Minecraft Forge (written for this project from the mod's calls): builds a named channel with its protocol version.
package net.minecraftforge.network;

import net.minecraft.resources.ResourceLocation;

public final class ChannelBuilder {
    private final ResourceLocation name;
    private int version;
    private VersionTest acceptedVersions = (status, version) -> true;

    private ChannelBuilder(ResourceLocation name) {
        this.name = name;
    }

    public static ChannelBuilder named(ResourceLocation name) {
        return new ChannelBuilder(name);
    }

    public ChannelBuilder networkProtocolVersion(int version) {
        this.version = version;
        return this;
    }

    public ChannelBuilder acceptedVersions(VersionTest test) {
        this.acceptedVersions = test;
        return this;
    }

    public SimpleChannel simpleChannel() {
        return SimpleChannel.create(name, version, acceptedVersions);
    }

    @FunctionalInterface
    public interface VersionTest {
        boolean accepts(Status status, int version);

        enum Status {
            PRESENT,
            MISSING,
            VANILLA
        }
    }
}
