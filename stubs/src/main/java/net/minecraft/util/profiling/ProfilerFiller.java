// Stand-in for Minecraft 1.21.1 (Mojang names): the profiler handed to reload work (it records nothing here).
package net.minecraft.util.profiling;

public interface ProfilerFiller {
    ProfilerFiller EMPTY = new ProfilerFiller() { };
}
