// Stand-in for NeoForge (written for this project from the mod's calls): the client's tick, before (Pre) and after (Post) it runs.
package net.neoforged.neoforge.client.event;

import net.neoforged.bus.api.Event;

public abstract class ClientTickEvent extends Event {
    public static class Pre extends ClientTickEvent {
    }

    public static class Post extends ClientTickEvent {
    }
}
