// Stand-in for Minecraft 1.21.1 (Mojang names): the frame's partial-tick timing, handed to HUD rendering.
package net.minecraft.client;

public interface DeltaTracker {
    /** A frame drawn at a tick's end (the stand-in client draws one frame a tick). */
    DeltaTracker ONE = new DeltaTracker() { };
}
