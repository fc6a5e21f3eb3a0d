// Stand-in for Minecraft 1.21.1 (Mojang names): a component that siblings can be appended to.
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.List;

public class MutableComponent implements Component {
    private final String literal;
    private final String key;
    private final Object[] args;
    private final List<Component> siblings = new ArrayList<>();
    private Style style = Style.EMPTY;

    MutableComponent(String literal, String key, Object[] args) {
        this.literal = literal;
        this.key = key;
        this.args = args;
    }

    public MutableComponent append(Component sibling) {
        siblings.add(sibling);
        return this;
    }

    public MutableComponent append(String text) {
        return append(Component.literal(text));
    }

    public MutableComponent withStyle(java.util.function.UnaryOperator<Style> styler) {
        style = styler.apply(style);
        return this;
    }

    public MutableComponent withStyle(net.minecraft.ChatFormatting format) {
        style = style.applyFormat(format);
        return this;
    }

    @Override
    public Style getStyle() {
        return style;
    }

    public String getKey() {
        return key;
    }

    @Override
    public String getString() {
        StringBuilder text = new StringBuilder();
        if (literal != null) {
            text.append(literal);
        } else {
            Object[] resolved = new Object[args.length];
            for (int i = 0; i < args.length; i++) {
                resolved[i] = args[i] instanceof Component component ? component.getString() : args[i];
            }
            String pattern = TRANSLATOR.lookup.apply(key);
            try {
                // String.format accepts any pattern here, so %d is filled in. The game's
                // translations accept only %s, %n$s and %%, and for any other pattern they show
                // the raw text.
                text.append(String.format(pattern, resolved));
            } catch (java.util.IllegalFormatException e) {
                text.append(pattern);
            }
        }
        siblings.forEach(sibling -> text.append(sibling.getString()));
        return text.toString();
    }

    @Override
    public String toString() {
        return getString();
    }
}
