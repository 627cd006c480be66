// Stand-in for Brigadier's CommandExceptionType: only what the mod and the stand-in game use.
package com.mojang.brigadier.exceptions;

public interface CommandExceptionType {
}
