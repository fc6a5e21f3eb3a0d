// Stand-in for Minecraft 1.21.1 (Mojang names): the level's game rules (the boolean and integer ones used here).
package net.minecraft.world.level;

import java.util.LinkedHashMap;
import java.util.Map;

public class GameRules {
    private static final Map<String, Key<?>> KEYS = new LinkedHashMap<>();
    /**
     * Only these three rules exist here, where the game registers many more.
     */
    public static final Key<BooleanValue> RULE_DAYLIGHT = register("doDaylightCycle", true);
    public static final Key<BooleanValue> RULE_WEATHER_CYCLE = register("doWeatherCycle", true);
    public static final Key<IntegerValue> RULE_RANDOMTICKING = register("randomTickSpeed", 3);

    private final Map<Key<?>, Object> values = new LinkedHashMap<>();

    public GameRules() {
        KEYS.values().forEach(key -> values.put(key, key.create()));
    }

    private static Key<BooleanValue> register(String name, boolean defaultValue) {
        Key<BooleanValue> key = new Key<>(name, () -> new BooleanValue(defaultValue));
        KEYS.put(name, key);
        return key;
    }

    private static Key<IntegerValue> register(String name, int defaultValue) {
        Key<IntegerValue> key = new Key<>(name, () -> new IntegerValue(defaultValue));
        KEYS.put(name, key);
        return key;
    }

    public static Map<String, Key<?>> keys() {
        return KEYS;
    }

    @SuppressWarnings("unchecked")
    public <T extends Value> T getRule(Key<T> key) {
        return (T) values.get(key);
    }

    public boolean getBoolean(Key<BooleanValue> key) {
        return getRule(key).get();
    }

    public int getInt(Key<IntegerValue> key) {
        return getRule(key).get();
    }

    public static final class Key<T extends Value> {
        private final String id;
        private final java.util.function.Supplier<T> factory;

        Key(String id, java.util.function.Supplier<T> factory) {
            this.id = id;
            this.factory = factory;
        }

        public String getId() {
            return id;
        }

        T create() {
            return factory.get();
        }
    }

    public interface Value {
        /** Sets the rule from command text; returns false when the text is not a valid value. */
        boolean setFromString(String text);

        String serialize();
    }

    public static final class BooleanValue implements Value {
        private boolean value;

        BooleanValue(boolean value) {
            this.value = value;
        }

        public boolean get() {
            return value;
        }

        public void set(boolean value, net.minecraft.server.MinecraftServer server) {
            // The server argument is ignored and no change callback runs, unlike the game, which
            // calls the rule's change listener with the server.
            this.value = value;
        }

        @Override
        public boolean setFromString(String text) {
            if (!text.equals("true") && !text.equals("false")) {
                return false;
            }
            value = Boolean.parseBoolean(text);
            return true;
        }

        @Override
        public String serialize() {
            return Boolean.toString(value);
        }
    }

    public static final class IntegerValue implements Value {
        private int value;

        IntegerValue(int value) {
            this.value = value;
        }

        public int get() {
            return value;
        }

        public void set(int value, net.minecraft.server.MinecraftServer server) {
            // As with BooleanValue.set, the server is ignored and no change callback runs.
            this.value = value;
        }

        @Override
        public boolean setFromString(String text) {
            try {
                value = Integer.parseInt(text);
                return true;
            } catch (NumberFormatException e) {
                return false;
            }
        }

        @Override
        public String serialize() {
            return Integer.toString(value);
        }
    }
}
