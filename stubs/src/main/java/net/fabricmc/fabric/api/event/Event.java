// Stand-in for the Fabric API (written for this project from the mod's calls): an event that callbacks register with.
package net.fabricmc.fabric.api.event;

public abstract class Event<T> {
    protected volatile T invoker;

    public final T invoker() {
        return invoker;
    }

    public abstract void register(T listener);
}
