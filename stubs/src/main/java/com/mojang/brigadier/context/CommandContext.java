// Stand-in for Mojang's Brigadier (com.mojang.brigadier), written for this project: only what its callers use.
package com.mojang.brigadier.context;

import com.mojang.brigadier.Command;
import java.lang.invoke.MethodType;
import java.util.Map;

/** What a command sees when it runs: its source and the arguments parsed from the line. */
public class CommandContext<S> {
    private final S source;
    private final String input;
    /**
     * The parsed values themselves are held here. Brigadier's CommandContext keeps ParsedArgument
     * entries, each with its value and its range in the input.
     */
    private final Map<String, Object> arguments;
    private final Command<S> command;
    private final StringRange range;

    public CommandContext(S source, String input, Map<String, Object> arguments, Command<S> command, StringRange range) {
        this.source = source;
        this.input = input;
        this.arguments = Map.copyOf(arguments);
        this.command = command;
        this.range = range;
    }

    public S getSource() { return source; }
    public String getInput() { return input; }
    public Command<S> getCommand() { return command; }
    public StringRange getRange() { return range; }

    public <V> V getArgument(String name, Class<V> clazz) {
        Object result = arguments.get(name);
        if (result == null) {
            throw new IllegalArgumentException("No such argument '" + name + "' exists on this command");
        }
        Class<?> wrapped = MethodType.methodType(clazz).wrap().returnType();
        if (!wrapped.isInstance(result)) {
            throw new IllegalArgumentException("Argument '" + name + "' is defined as "
                + result.getClass().getSimpleName() + ", not " + clazz);
        }
        @SuppressWarnings("unchecked") V value = (V) result;
        return value;
    }
}
