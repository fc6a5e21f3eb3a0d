package dev.solstice;

import net.minecraft.ChatFormatting;
import net.minecraft.world.BossEvent;

/** The four seasons, in calendar order, plus the vanilla bits we reuse to present them. */
public enum Season {
    SPRING("Spring", "\uD83C\uDF38", ChatFormatting.LIGHT_PURPLE, BossEvent.BossBarColor.PINK, "Crops grow quickly. The snow is melting."),
    SUMMER("Summer", "\u2600", ChatFormatting.YELLOW, BossEvent.BossBarColor.YELLOW, "Long days, short nights."),
    AUTUMN("Autumn", "\uD83C\uDF42", ChatFormatting.GOLD, BossEvent.BossBarColor.RED, "The leaves are falling. Harvest while you can."),
    WINTER("Winter", "\u2744", ChatFormatting.AQUA, BossEvent.BossBarColor.WHITE, "Crops sleep outdoors. Snow is coming.");

    public final String displayName;
    public final String symbol;
    /**
     * Chat and title colour — vanilla formatting codes, no arbitrary RGB.
     */
    public final ChatFormatting color;
    public final BossEvent.BossBarColor barColor;
    public final String tagline;

    Season(String displayName, String symbol, ChatFormatting color, BossEvent.BossBarColor barColor, String tagline) {
        this.displayName = displayName;
        this.symbol = symbol;
        this.color = color;
        this.barColor = barColor;
        this.tagline = tagline;
    }

    /** Case-insensitive lookup for commands. */
    public static Season byName(String name) {
        // Matches the enum constant name such as "winter", not displayName; returns null when
        // nothing matches, including for null input.
        for (Season s : values()) {
            if (s.name().equalsIgnoreCase(name)) return s;
        }
        return null;
    }

    public Season next() {
        // Wraps WINTER back to SPRING; the 4 relies on exactly four constants in calendar order.
        return values()[(ordinal() + 1) % 4];
    }
}
