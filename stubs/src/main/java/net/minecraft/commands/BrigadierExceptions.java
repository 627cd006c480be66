// Stand-in for Minecraft's BrigadierExceptions: the game's wording of Brigadier's unknown-command error.
package net.minecraft.commands;

import com.mojang.brigadier.LiteralMessage;
import com.mojang.brigadier.exceptions.BuiltInExceptions;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;

public class BrigadierExceptions extends BuiltInExceptions {
    private static final SimpleCommandExceptionType UNKNOWN_COMMAND =
            new SimpleCommandExceptionType(new LiteralMessage("Unknown or incomplete command, see below for error"));

    /**
     * Only this error is reworded here. Minecraft rewords every built-in one.
     */
    @Override
    public SimpleCommandExceptionType dispatcherUnknownCommand() { return UNKNOWN_COMMAND; }
}
