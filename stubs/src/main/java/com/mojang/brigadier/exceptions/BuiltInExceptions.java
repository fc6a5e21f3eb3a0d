// Stand-in for Mojang's Brigadier (com.mojang.brigadier), written for this project: only what its callers use.
package com.mojang.brigadier.exceptions;

import com.mojang.brigadier.LiteralMessage;

/** The parser's own errors, reached through {@link CommandSyntaxException#BUILT_IN_EXCEPTIONS}. */
public class BuiltInExceptions {
    private static Dynamic2CommandExceptionType bound(String kind, String side) {
        return new Dynamic2CommandExceptionType((found, limit) ->
            new LiteralMessage(kind + " must not be " + side + " than " + limit + ", found " + found));
    }

    private static SimpleCommandExceptionType simple(String text) {
        return new SimpleCommandExceptionType(new LiteralMessage(text));
    }

    private static DynamicCommandExceptionType dynamic(String format) {
        return new DynamicCommandExceptionType(value -> new LiteralMessage(String.format(format, value)));
    }

    private static final Dynamic2CommandExceptionType INTEGER_TOO_LOW = bound("Integer", "less");
    private static final Dynamic2CommandExceptionType INTEGER_TOO_HIGH = bound("Integer", "more");
    private static final Dynamic2CommandExceptionType LONG_TOO_LOW = bound("Long", "less");
    private static final Dynamic2CommandExceptionType LONG_TOO_HIGH = bound("Long", "more");
    private static final Dynamic2CommandExceptionType FLOAT_TOO_LOW = bound("Float", "less");
    private static final Dynamic2CommandExceptionType FLOAT_TOO_HIGH = bound("Float", "more");
    private static final DynamicCommandExceptionType LITERAL_INCORRECT = dynamic("Expected literal %s");
    private static final SimpleCommandExceptionType READER_EXPECTED_START_OF_QUOTE = simple("Expected quote to start a string");
    private static final SimpleCommandExceptionType READER_EXPECTED_END_OF_QUOTE = simple("Unclosed quoted string");
    private static final DynamicCommandExceptionType READER_INVALID_ESCAPE = dynamic("Invalid escape sequence '%s' in quoted string");
    private static final SimpleCommandExceptionType READER_EXPECTED_INT = simple("Expected integer");
    private static final DynamicCommandExceptionType READER_INVALID_INT = dynamic("Invalid integer '%s'");
    private static final SimpleCommandExceptionType READER_EXPECTED_LONG = simple("Expected long");
    private static final DynamicCommandExceptionType READER_INVALID_LONG = dynamic("Invalid long '%s'");
    private static final SimpleCommandExceptionType READER_EXPECTED_FLOAT = simple("Expected float");
    private static final DynamicCommandExceptionType READER_INVALID_FLOAT = dynamic("Invalid float '%s'");
    /**
     * Brigadier's own text for this error is "Unknown command". This stub uses different wording,
     * so messages built from it differ from the library's.
     */
    private static final SimpleCommandExceptionType DISPATCHER_UNKNOWN_COMMAND = simple("Unknown or incomplete command");
    private static final SimpleCommandExceptionType DISPATCHER_UNKNOWN_ARGUMENT = simple("Incorrect argument for command");
    private static final SimpleCommandExceptionType DISPATCHER_EXPECTED_ARGUMENT_SEPARATOR =
        simple("Expected whitespace to end one argument, but found trailing data");

    public Dynamic2CommandExceptionType integerTooLow() { return INTEGER_TOO_LOW; }
    public Dynamic2CommandExceptionType integerTooHigh() { return INTEGER_TOO_HIGH; }
    public Dynamic2CommandExceptionType longTooLow() { return LONG_TOO_LOW; }
    public Dynamic2CommandExceptionType longTooHigh() { return LONG_TOO_HIGH; }
    public Dynamic2CommandExceptionType floatTooLow() { return FLOAT_TOO_LOW; }
    public Dynamic2CommandExceptionType floatTooHigh() { return FLOAT_TOO_HIGH; }
    public DynamicCommandExceptionType literalIncorrect() { return LITERAL_INCORRECT; }
    public SimpleCommandExceptionType readerExpectedStartOfQuote() { return READER_EXPECTED_START_OF_QUOTE; }
    public SimpleCommandExceptionType readerExpectedEndOfQuote() { return READER_EXPECTED_END_OF_QUOTE; }
    public DynamicCommandExceptionType readerInvalidEscape() { return READER_INVALID_ESCAPE; }
    public SimpleCommandExceptionType readerExpectedInt() { return READER_EXPECTED_INT; }
    public DynamicCommandExceptionType readerInvalidInt() { return READER_INVALID_INT; }
    public SimpleCommandExceptionType readerExpectedLong() { return READER_EXPECTED_LONG; }
    public DynamicCommandExceptionType readerInvalidLong() { return READER_INVALID_LONG; }
    public SimpleCommandExceptionType readerExpectedFloat() { return READER_EXPECTED_FLOAT; }
    public DynamicCommandExceptionType readerInvalidFloat() { return READER_INVALID_FLOAT; }
    public SimpleCommandExceptionType dispatcherUnknownCommand() { return DISPATCHER_UNKNOWN_COMMAND; }
    public SimpleCommandExceptionType dispatcherUnknownArgument() { return DISPATCHER_UNKNOWN_ARGUMENT; }
    public SimpleCommandExceptionType dispatcherExpectedArgumentSeparator() { return DISPATCHER_EXPECTED_ARGUMENT_SEPARATOR; }
}
