// Stand-in for NeoForge (written for this project from the mod's calls): the context a payload is handled in.
package net.neoforged.neoforge.network.handling;

import java.util.concurrent.CompletableFuture;

/**
 * Only enqueueWork here; NeoForge's context also offers player() and reply().
 */
public interface IPayloadContext {
    /** Runs the work on the main thread of the receiving side. */
    CompletableFuture<Void> enqueueWork(Runnable work);
}
