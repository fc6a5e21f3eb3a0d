// Stand-in for Minecraft Forge (written for this project from the mod's calls): a lifecycle event whose enqueued work runs on the main thread once all mods handled it.
package net.minecraftforge.fml.event.lifecycle;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import net.minecraftforge.eventbus.api.Event;

public abstract class ParallelDispatchEvent extends Event {
    private final List<Runnable> work = new ArrayList<>();

    public CompletableFuture<Void> enqueueWork(Runnable runnable) {
        work.add(runnable);
        return CompletableFuture.completedFuture(null);
    }

    /** Runs the enqueued work, as FML does after dispatching the event. */
    public void runEnqueuedWork() {
        work.forEach(Runnable::run);
    }
}
