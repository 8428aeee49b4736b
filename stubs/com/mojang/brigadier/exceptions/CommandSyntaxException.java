/* Stand-in for brigadier's CommandSyntaxException: what the game's parsers throw on bad input. */
package com.mojang.brigadier.exceptions;

public class CommandSyntaxException extends Exception {

    public CommandSyntaxException(String message) {
        super(message);
    }
}
