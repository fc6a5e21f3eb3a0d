// Stand-in for Minecraft 1.21.1 (Mojang names): the game's utilities: its clock. The time source is the
// game's (TimeSource.NanoTimeSource in the game); the client host points it at its game clock.
package net.minecraft;

import java.util.function.LongSupplier;

public final class Util {
    public static LongSupplier timeSource = System::nanoTime;

    private Util() {
    }

    public static long getMillis() {
        return timeSource.getAsLong() / 1000000L;
    }
}
