// Stand-in for Minecraft Forge (written for this project from the mod's calls): picks whom a message goes to.
package net.minecraftforge.network;

import java.util.List;
import java.util.function.Function;

import net.minecraft.server.level.ServerPlayer;

public final class PacketDistributor<T> {
    public static final PacketDistributor<ServerPlayer> PLAYER = new PacketDistributor<>(List::of);
    private final Function<T, List<ServerPlayer>> targets;

    private PacketDistributor(Function<T, List<ServerPlayer>> targets) {
        this.targets = targets;
    }

    public PacketTarget with(T argument) {
        return new PacketTarget(targets.apply(argument));
    }

    public record PacketTarget(List<ServerPlayer> players) {
    }
}
