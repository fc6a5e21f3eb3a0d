// Stand-in for Minecraft Forge (written for this project from the mod's calls): a received network message and its context.
package net.minecraftforge.event.network;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Executor;

public final class CustomPayloadEvent {
    private CustomPayloadEvent() {
    }

    public static final class Context {
        private final Executor mainThread;

        public Context(Executor mainThread) {
            this.mainThread = mainThread;
        }

        /**
         * Always hands the work to the executor; Forge runs it at once when already on the main
         * thread.
         */
        public CompletableFuture<Void> enqueueWork(Runnable work) {
            return CompletableFuture.runAsync(work, mainThread);
        }
    }
}
