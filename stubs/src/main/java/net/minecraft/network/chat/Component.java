// Stand-in for Minecraft 1.21.1 (Mojang names): chat text, literal or translated by key.
package net.minecraft.network.chat;

import java.util.function.Function;

public interface Component {
    /** Looks a translation key up; the client stand-in points it at the language file. */
    Holder TRANSLATOR = new Holder();

    String getString();

    default Style getStyle() {
        return Style.EMPTY;
    }

    static MutableComponent literal(String text) {
        return new MutableComponent(text, null, new Object[0]);
    }

    static MutableComponent translatable(String key, Object... args) {
        return new MutableComponent(null, key, args);
    }

    static MutableComponent empty() {
        return literal("");
    }

    final class Holder {
        public volatile Function<String, String> lookup = key -> key;
    }
}
